package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.community.remote.BoardScreenModel
import eu.kanade.tachiyomi.ui.community.remote.CommunityThreadFeedState

internal suspend fun ShowMessageSnackbarEffect(snackbarHostState: SnackbarHostState, boardScreenModel: BoardScreenModel, feedState: State<CommunityThreadFeedState>) {
    // A null message does nothing.
    feedState.value.snackbarMessage?.let {
        snackbarHostState.showSnackbar(it)
        // The message is cleared only after showSnackbar returns, once the snackbar is dismissed.
        boardScreenModel.clearSnackbarMessage()
    }
}
