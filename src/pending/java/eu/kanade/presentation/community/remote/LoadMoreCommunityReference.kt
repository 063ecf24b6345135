package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.RemoteCommunityScreenModel

/**
 * Wraps loadMore so it can be passed as a () -> Unit callback.
 */
private class LoadMoreCommunityReference(
    private val model: RemoteCommunityScreenModel,
) : () -> Unit {
    override fun invoke() {
        model.loadMore()
    }
}
