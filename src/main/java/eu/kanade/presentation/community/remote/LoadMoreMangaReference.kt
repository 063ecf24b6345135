/*
 * Exposes the reply inbox model's loadNextPage as a no-argument callback that forwards each
 * invocation once.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.CommunityReplyInboxScreenModel

private class LoadMoreMangaReference(
    private val model: CommunityReplyInboxScreenModel,
) : () -> Unit {
    override fun invoke() {
        model.loadNextPage()
    }
}
