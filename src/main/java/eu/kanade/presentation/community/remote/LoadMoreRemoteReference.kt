/*
 * Exposes the like inbox model's loadNextPage as a no-argument callback that forwards each
 * invocation once.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.CommunityLikeInboxScreenModel

private class LoadMoreRemoteReference(
    private val model: CommunityLikeInboxScreenModel,
) : () -> Unit {
    override fun invoke() {
        model.loadNextPage()
    }
}
