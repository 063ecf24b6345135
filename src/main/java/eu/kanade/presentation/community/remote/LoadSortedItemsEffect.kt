/*
 * When the flag is set, resets the list filter to None and, if the form allows linked manga,
 * replaces the library list with the awaited media sorted by lowercased title. When the flag is
 * clear, nothing changes.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.community.remote.CommunityNewThreadState
import interactor.GetLibraryManga as LibraryMediaSource
import library.LibraryManga as CommunityMedia

internal suspend fun LoadSortedItemsEffect(
    flagState: MutableState<Boolean>,
    modeState: MutableState<RemoteListFilter>,
    formState: State<CommunityNewThreadState>,
    mediaSource: LibraryMediaSource,
    libraryMangaList: MutableState<List<CommunityMedia>>,
) {
    if (flagState.value) {
        modeState.value = RemoteListFilter.None
        // Without allowLinkedManga the library list keeps its previous contents.
        if (formState.value.allowLinkedManga) {
            // A failed load leaves an empty list
            val sorted = runCatching { mediaSource.await() }
                .getOrDefault(emptyList())
                .sortedWith(TitleLowercaseComparator)
            // Titles "beta" and "Alpha" are stored as "Alpha", "beta", since case is ignored in
            // the sort.
            libraryMangaList.value = sorted
        }
    }
}
