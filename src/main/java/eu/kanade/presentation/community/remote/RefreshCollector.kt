/*
 * Flow collector that calls loadNextPage on the board model for each true value it receives and
 * ignores false values.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.BoardScreenModel
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshCollector(private val boardScreenModel: BoardScreenModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            boardScreenModel.loadNextPage()
        }
    }
}
