/*
 * Collects (near end, scroll in progress) pairs and asks the model to load more only when both
 * flags are true at once.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel
import kotlinx.coroutines.flow.FlowCollector

class ScrollEndCollector(private val model: ThreadScreenModel) : FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(value: Pair<Boolean, Boolean>) = handleScrollState(value)

    private suspend fun handleScrollState(pair: Pair<Boolean, Boolean>) {
        val (nearEnd, scrolling) = pair
        if (nearEnd && scrolling) model.loadMore()
    }
}
