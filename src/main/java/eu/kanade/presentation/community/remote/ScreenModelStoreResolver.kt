package eu.kanade.presentation.community.remote

import cafe.adriel.voyager.core.model.ScreenModelStore

/** Resolves every key to the global [ScreenModelStore]. */
val ScreenModelStoreResolver = { _: String -> ScreenModelStore }
