package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.community.remote.CommunityThreadDetailState
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel

suspend fun ShowRemoteMessageEffect(
    snackbarHostState: SnackbarHostState,
    model: ThreadScreenModel,
    state: State<CommunityThreadDetailState>,
) {
    // showSnackbar suspends until the snackbar is dismissed, so the message is cleared only afterwards.
    state.value.snackbarMessage?.let {
        snackbarHostState.showSnackbar(it)
        model.clearSnackbarMessage()
    }
}
