/*
 * Puts the list filter back to None whenever the form does not allow linked manga; otherwise the
 * filter is left as set.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.community.remote.CommunityNewThreadState

internal suspend fun ResetStateEffect(formState: State<CommunityNewThreadState>, modeState: MutableState<RemoteListFilter>) {
    if (!formState.value.allowLinkedManga) {
        modeState.value = RemoteListFilter.None
    }
}
