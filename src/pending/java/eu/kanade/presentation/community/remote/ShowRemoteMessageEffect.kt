package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel

suspend fun ShowRemoteMessageEffect(
    snackbarHostState: SnackbarHostState,
    model: ThreadScreenModel,
    state: State<ThreadState>,
) {
    // showSnackbar suspends until the snackbar is dismissed, so loading resets only afterwards.
    readThreadState(state).message?.let {
        snackbarHostState.showSnackbar(it)
        model.resetLoading()
    }
}
