/*
 * Callback object passing the query, which may be null, straight to the presenter's
 * updateSearchQuery.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.RemoteGlobalSearchPresenter

internal class UpdateSearchQueryReference(private val presenter: RemoteGlobalSearchPresenter) : (String?) -> Unit {
    override fun invoke(query: String?) {
        presenter.updateSearchQuery(query)
    }
}
