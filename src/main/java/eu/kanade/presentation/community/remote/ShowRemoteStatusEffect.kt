package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.community.remote.CommunityThreadDetailState
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel

suspend fun ShowRemoteStatusEffect(
    snackbarHostState: SnackbarHostState,
    model: ThreadScreenModel,
    state: State<CommunityThreadDetailState>,
) {
    // The error shows only when the thread is loaded too; without one the error screen shows it.
    // The error clears after the snackbar is dismissed.
    val status = state.value.error
    if (status != null && state.value.thread != null) {
        snackbarHostState.showSnackbar(status)
        model.clearError()
    }
}
