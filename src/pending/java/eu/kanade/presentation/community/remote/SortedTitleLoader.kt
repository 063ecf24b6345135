package eu.kanade.presentation.community.remote

import androidx.compose.runtime.MutableState
import media.CommunityMedia
import source.MediaListSource

class SortedTitleLoader(
    private val flag: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val source: MediaListSource,
    private val titles: MutableState<List<CommunityMedia>>,
) {
    suspend fun load() {
        if (!ThreadScreen.readBooleanState(flag)) return

        // The loading flag is set to false before the fetch starts.
        ThreadScreen.setMenuExpanded(loading, false)
        // Any failure from the source becomes an empty list, so titles is still overwritten.
        val list = runCatching { source.load() }.getOrElse { emptyList() }
        ThreadScreen.writeItemList(titles, list.sortedWith(TitleComparator()))
    }
}
