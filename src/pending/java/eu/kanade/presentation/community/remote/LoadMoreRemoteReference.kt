package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.RemoteScreenModel

/**
 * Wraps loadMore so it can be passed as a () -> Unit callback.
 */
private class LoadMoreRemoteReference(
    private val model: RemoteScreenModel,
) : () -> Unit {
    override fun invoke() {
        model.loadMore()
    }
}
