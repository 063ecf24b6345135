/*
 * Shows the system notification state's pending action message in a snackbar, if there is one.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.community.remote.SystemNotificationState

import kotlinx.coroutines.CoroutineScope

internal class SnackbarMessageCollector(
    private val systemState: State<out SystemNotificationState>,
    private val snackbarHostState: SnackbarHostState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The state is read once per call; a null message shows nothing, and showSnackbar suspends
        // until dismissed.
        systemState.value.actionMessage?.also { msg ->
            snackbarHostState.showSnackbar(msg)
        }
    }
}
