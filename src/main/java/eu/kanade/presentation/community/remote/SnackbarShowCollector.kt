/*
 * Shows one fixed message in a snackbar; invoking it suspends until that snackbar is dismissed.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState

import kotlinx.coroutines.CoroutineScope

private class SnackbarShowCollector(
    private val snackbarHostState: SnackbarHostState,
    private val message: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        snackbarHostState.showSnackbar(message)
    }
}
