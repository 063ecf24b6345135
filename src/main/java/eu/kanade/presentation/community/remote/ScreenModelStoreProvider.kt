/*
 * Provides a String-keyed store lookup that can be passed as a function, shared through the
 * companion's single instance.
 */
package eu.kanade.presentation.community.remote

import cafe.adriel.voyager.core.model.ScreenModelStore

/**
 * 对任意键都返回同一个 [ScreenModelStore]。
 */
class ScreenModelStoreProvider : (String) -> ScreenModelStore {
    override operator fun invoke(it: String): ScreenModelStore = ScreenModelStore

    companion object {
        val instance = ScreenModelStoreProvider()
    }
}
