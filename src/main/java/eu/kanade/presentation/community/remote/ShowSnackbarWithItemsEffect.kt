/*
 * Shows the feed's error in a snackbar only when threads are already listed, then clears the error
 * after showSnackbar returns.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.community.remote.BoardScreenModel
import eu.kanade.tachiyomi.ui.community.remote.CommunityThreadFeedState

internal suspend fun ShowSnackbarWithItemsEffect(snackbarHostState: SnackbarHostState, boardScreenModel: BoardScreenModel, feedState: State<CommunityThreadFeedState>) {
    feedState.value.error?.let {
        // With no threads the error stays set and no snackbar appears.
        if (feedState.value.threads.isNotEmpty()) {
            snackbarHostState.showSnackbar(it)
            boardScreenModel.clearError()
        }
    }
}
