/*
 * Branches on the selection state: when selected, it may notify a download change, depending on
 * library and download status; otherwise it clears the selection, then may notify that the
 * selection was cleared.
 */
package eu.kanade.tachiyomi.ui.manga

import androidx.compose.runtime.State

internal suspend fun ChapterSelectionEffect(
    screenModel: MangaScreenModel,
    isAnySelected: Boolean,
    isSelected: State<Boolean>,
) {
    if (isSelected.readState()) {
        if (isNeitherFlagged(screenModel.isMangaInLibrary(), screenModel.isMangaDownloaded())) {
            screenModel.notifyDownloadChanged()
        }
    } else {
        screenModel.clearSelection()
        // The state is read again after clearSelection, so this check sees any value that call
        // wrote.
        if (isNeitherSet(isSelected.readState(), isAnySelected)) {
            screenModel.notifySelectionCleared()
        }
    }
}
