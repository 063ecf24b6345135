package eu.kanade.tachiyomi.ui.community.remote

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects loading flags: false clears state, true reloads only when the current state reports
 * needsReload.
 */
private class StateFlowCollector(private val model: ThreadScreenModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onLoadingChanged(value)
    }

    internal suspend fun onLoadingChanged(
        isLoading: Boolean,
    ) {
        if (!isLoading) {
            ThreadScreenModel.invokeClearState(model)
            return
        }
        val s = model.state.value
        if (!s.needsReload()) return
        // With thread info present, run the initial load; otherwise refresh posts.
        if (ThreadScreenModel.getThreadInfo(model) != null) {
            ThreadScreenModel.invokeInitialLoad(model)
        } else {
            model.refreshPosts()
        }
    }
}
