/*
 * Wraps one showSnackbar call, so invoke suspends until that snackbar is dismissed.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState

private class ShowSnackbarSuspendLambda(
    private val snackbarHostState: SnackbarHostState,
    private val message: String,
) {
    suspend fun invoke() {
        snackbarHostState.showSnackbar(message)
    }
}
