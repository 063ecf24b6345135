package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel

suspend fun ShowRemoteStatusEffect(
    snackbarHostState: SnackbarHostState,
    model: ThreadScreenModel,
    state: State<ThreadState>,
) {
    // The status shows only when an error is also set. The error clears after the snackbar is
    // dismissed.
    val status = readThreadState(state).status
    if (status != null && readThreadState(state).error != null) {
        snackbarHostState.showSnackbar(status)
        model.clearError()
    }
}
