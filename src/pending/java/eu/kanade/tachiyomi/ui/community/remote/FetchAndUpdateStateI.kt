/*
 * Fetches one thread for a ThreadScreenModel and writes the outcome into the model's state flow,
 * reading the API, thread id and prefs through ThreadScreenModel's accessors.
 */
package eu.kanade.tachiyomi.ui.community.remote

import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private class FetchAndUpdateStateI(private val model: ThreadScreenModel) {
    internal suspend fun run() {
        // runCatching turns any exception from getApi or getThread into a failed Result, so run
        // itself does not throw.
        val result = runCatching { ThreadScreenModel.getApi(model).getThread(ThreadScreenModel.getThreadId(model)) }
        val flow = ThreadScreenModel.getStateFlow(model)
        // Success sets thread and clears isRefreshing; failure clears isRefreshing
        // without waiting for the launched handleForbidden.
        result.onSuccess { browseThread ->
            flow.update { it.copy(thread = browseThread, isRefreshing = false) }
        }.onFailure { e ->
            model.screenModelScope.launch { handleForbidden(e, ThreadScreenModel.getPrefs(model)) }
            flow.update { it.copy(error = e.getErrorMessage(), isRefreshing = false) }
        }
    }
}
