/*
 * When the registered flag is set, collects the manga ids of items linked to each thread bookmark
 * and writes them to idList.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import media.CommunityMedia
import app.model.MangaBookmark

class MatchedIdCollector(
    private val registeredFlag: MutableState<Boolean>,
    private val threadState: State<ThreadState>,
    private val itemList: MutableState<List<CommunityMedia>>,
    private val idList: MutableState<List<Long>>,
) {
    fun collect() {
        if (!ThreadScreen.readBooleanFlag(registeredFlag)) return

        val ids = ArrayList<Long>()
        for (bookmark: MangaBookmark in ThreadScreen.readThreadState(threadState).bookmarks) {
            // Only the first linked item counts for each bookmark. Bookmarks with no match or no
            // id add nothing. The same id can be added more than once.
            val match = ThreadScreen.readItemList(itemList).firstOrNull { isLinkedTo(it, bookmark) }
            match?.manga?.id?.let(ids::add)
        }
        ThreadScreen.writeIdList(idList, ids)
    }
}
