/*
 * Publishes the library list sorted case-insensitively by title, but only when the flag is set.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.runtime.MutableState
import interactor.GetLibraryManga as MediaListSource
import library.LibraryManga as CommunityMedia

class SortedTitleLoader(
    private val flag: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val source: MediaListSource,
    private val titles: MutableState<List<CommunityMedia>>,
) {
    suspend fun load() {
        if (!flag.value) return

        // The loading state is set to false before the fetch starts.
        loading.value = false
        // A failed fetch yields an empty list rather than an exception.
        val list = runCatching { source.await() }.getOrElse { emptyList() }
        titles.value = list.sortedWith(TitleComparator())
    }
}
