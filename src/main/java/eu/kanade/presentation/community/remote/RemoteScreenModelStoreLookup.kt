package eu.kanade.presentation.community.remote

import cafe.adriel.voyager.core.model.ScreenModelStore

// Resolves the screen model store for a key; every key maps to the shared store.
typealias RemoteScreenModelStoreLookup = (String) -> ScreenModelStore

/**
 * The lambda ignores its key, so different keys cannot keep their models apart.
 */
val remoteScreenModelStoreLookup: RemoteScreenModelStoreLookup = { ScreenModelStore }
