/*
 * Reacts to a boolean flow: false clears the board's threads, and true reloads them only when the
 * current state needs login.
 */
package eu.kanade.tachiyomi.ui.community.remote

import kotlinx.coroutines.flow.FlowCollector

class RefreshStateCollector(private val screenModel: BoardScreenModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            screenModel.clearThreads()
            return
        }
        val currentState = screenModel.state.value
        if (currentState.requiresLogin) {
            screenModel.refreshThreads()
        }
    }

}
