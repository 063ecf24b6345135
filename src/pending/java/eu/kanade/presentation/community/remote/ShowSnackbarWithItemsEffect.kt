package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.community.remote.BoardScreenModel
import eu.kanade.tachiyomi.ui.community.remote.FeedState

internal suspend fun ShowSnackbarWithItemsEffect(snackbarHostState: SnackbarHostState, boardScreenModel: BoardScreenModel, feedState: State<FeedState>) {
    feedState.value.errorMessage?.let {
        // Shown only when items are already listed; with no items nothing happens and the error
        // stays set.
        if (feedState.value.items.isNotEmpty()) {
            snackbarHostState.showSnackbar(it)
            // Runs after the snackbar is dismissed.
            boardScreenModel.resetState()
        }
    }
}
