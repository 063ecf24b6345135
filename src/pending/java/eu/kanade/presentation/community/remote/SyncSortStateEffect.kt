/*
 * Copies the form's linked media into the linked manga list whenever a list filter other than None
 * is active; with None the list keeps its contents.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.community.remote.FormState
import media.CommunityMedia

internal suspend fun SyncSortStateEffect(modeState: MutableState<RemoteListFilter>, formState: State<FormState>, linkedMangaList: MutableState<List<CommunityMedia>>) {
    if (modeState.value != RemoteListFilter.None) {
        linkedMangaList.value = formState.value.linkedMedia
    }
}
