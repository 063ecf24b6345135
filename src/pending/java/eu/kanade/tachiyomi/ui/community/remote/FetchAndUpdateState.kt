/*
 * Fetches the model's thread by id and records the result in its state flow, clearing isLoading on
 * success or failure.
 */
package eu.kanade.tachiyomi.ui.community.remote

import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private class FetchAndUpdateState(private val model: ThreadScreenModel) {
    internal suspend fun run() {
        val result = runCatching { ThreadScreenModel.getApi(model).getThread(ThreadScreenModel.getThreadId(model)) }
        val flow = ThreadScreenModel.getStateFlow(model)
        result.onSuccess { browseThread ->
            flow.update { it.copy(isLoading = false, thread = browseThread) }
        }.onFailure { e ->
            model.screenModelScope.launch { handleForbidden(e, ThreadScreenModel.getPrefs(model)) }
            // Forbidden handling is launched separately on screenModelScope, so the error message
            // is written without waiting for it.
            flow.update { current -> current.copy(isLoading = false, error = e.getErrorMessage()) }
        }
    }
}
