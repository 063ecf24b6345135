/*
 * No-argument callback object that runs the presenter's search each time it is invoked.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.RemoteGlobalSearchPresenter

internal class SearchReference(private val presenter: RemoteGlobalSearchPresenter) : () -> Unit {
    override fun invoke() {
        presenter.search()
    }
}
