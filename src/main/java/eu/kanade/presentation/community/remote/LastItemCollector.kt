/*
 * Collector that calls refreshIfPending on the board model only when a true value arrives; false
 * values are dropped.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.BoardScreenModel
import kotlinx.coroutines.flow.FlowCollector

internal class LastItemCollector(private val boardScreenModel: BoardScreenModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            boardScreenModel.refreshIfPending()
        }
    }
}
