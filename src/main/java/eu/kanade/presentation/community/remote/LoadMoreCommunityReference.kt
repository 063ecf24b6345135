/*
 * Exposes the model's loadMore as a no-argument callback that forwards each invocation once.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.SystemNotificationScreenModel

private class LoadMoreCommunityReference(
    private val model: SystemNotificationScreenModel,
) : () -> Unit {
    override fun invoke() {
        model.loadMore()
    }
}
