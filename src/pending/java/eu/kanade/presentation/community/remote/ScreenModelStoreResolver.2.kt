package eu.kanade.presentation.community.remote

import cafe.adriel.voyager.core.model.ScreenModelStore

/**
 * Ignores the key and always returns the shared ScreenModelStore object.
 */
object ScreenModelStoreResolver : (String) -> cafe.adriel.voyager.core.model.ScreenModelStore {
    override operator fun invoke(key: String) = ScreenModelStore
}
