package eu.kanade.presentation.community.remote

import cafe.adriel.voyager.core.model.ScreenModelStore

object ScreenModelStoreProvider : (String) -> cafe.adriel.voyager.core.model.ScreenModelStore {
    /**
     * The key is ignored; every key yields the same ScreenModelStore object.
     */
    override operator fun invoke(key: String) = ScreenModelStore
}
