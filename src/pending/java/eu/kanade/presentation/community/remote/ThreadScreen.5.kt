package eu.kanade.presentation.community.remote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.community.remote.CommunityThreadUiState
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel
import app.model.CommunityPost
import app.model.MangaBookmark
import app.presentation.util.CommunityScreenBase

class ThreadScreen(private val item: CommunityPost? = null) : CommunityScreenBase() {

    /**
     * Row of a lazy thread list, callable only inside a lazy item block. State holders are passed
     * rather than their values, so the reads below happen inside this item and a change recomposes
     * only this row.
     */
    @Composable
    private fun LazyItemScope.ThreadContentItem(
        post: CommunityPost,
        threadId: String,
        model: ThreadScreenModel,
        onLinked: (MangaBookmark) -> Unit,
        navigator: Navigator,
        text: MutableState<String>,
        flag: MutableState<Boolean>,
        uiState: State<CommunityThreadUiState>,
        updated: MutableState<String>,
        editText: MutableState<String>,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier.padding(horizontal = RemoteDimens.default),
                contentAlignment = Alignment.TopStart,
            ) {
                ReplyCard(
                    reply = post,
                    // The reply is the user's own only when the author matches and the flag is set
                    isOwn = post.authorId == readText(text) && readFlag(flag),
                    isFlagged = readState(uiState).isFlagged,
                    threadId = threadId,
                    onDeleteReply = { id, st -> model.setReplyStatus(id, st) },
                    onResolveReply = { id -> updateText(updated, id) },
                    onEditReply = { id -> model.deleteReply(id) },
                    onSaveReply = { id, newStatus ->
                        editReply(model, editText, id, newStatus)
                    },
                    onLinkedClick = { linked -> onLinkedClick(onLinked, linked) },
                    onProfileId = { id -> openProfile(navigator, id) },
                    onReply = { reply -> openReplyLink(navigator, reply) },
                )
            }
            // Placed outside the padded Box so the divider spans the full row width, not the inset
            // card width.
            CommunityRemoteHorizontalDivider()
        }
    }

    /**
     * Reading value during composition subscribes the caller to later changes.
     */
    private fun readBooleanState(state: MutableState<Boolean>): Boolean {
        return state.value
    }

    /**
     * Reading value during composition subscribes the caller, so the card updates when the UI
     * state changes.
     */
    private fun readState(state: State<CommunityThreadUiState>): CommunityThreadUiState {
        return state.value
    }
}
