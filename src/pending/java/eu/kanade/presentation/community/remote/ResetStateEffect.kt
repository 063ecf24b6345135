package eu.kanade.presentation.community.remote

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.community.remote.FormState

internal suspend fun ResetStateEffect(formState: State<FormState>, modeState: MutableState<RemoteListFilter>) {
    // When linking media is not allowed, any active filter falls back to None.
    if (!formState.value.canLinkMedia) {
        modeState.value = RemoteListFilter.None
    }
}
