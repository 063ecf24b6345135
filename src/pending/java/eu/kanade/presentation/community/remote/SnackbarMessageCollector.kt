package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

private class SnackbarMessageCollector(
    private val systemState: State<out CommunityReplyInboxState>,
    private val snackbarHostState: SnackbarHostState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A null message shows nothing. A non-null message is shown again on every run.
        CommunityReplyInboxScreen.getSystemStateValue(systemState).message?.also { msg ->
            snackbarHostState.showSnackbar(msg)
        }
    }
}
