package eu.kanade.tachiyomi.ui.community.remote

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the login state: false clears state, true reloads only when the current state
 * requires login.
 */
internal class StateFlowCollector(private val model: ThreadScreenModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onLoadingChanged(value)
    }

    internal suspend fun onLoadingChanged(
        isLoading: Boolean,
    ) {
        if (!isLoading) {
            model.clearState()
            return
        }
        val s = model.state.value
        if (!s.requiresLogin) return
        // With thread info present, run the initial load; otherwise refresh posts.
        if (model.threadInfo != null) {
            model.launchInitialLoad()
        } else {
            model.refreshPosts()
        }
    }
}
