package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.model.ForumApi2
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.community.remote.CommunityJson
import eu.kanade.tachiyomi.ui.community.remote.getErrorMessage
import kotlinx.serialization.encodeToString

private class SubmitReplySuspendLambda(
    private val busyState: MutableState<Boolean>,
    private val api: ForumApi2,
    private val threadId: String,
    private val navigator: Navigator,
    private val snackbarHostState: SnackbarHostState,
) {
    suspend fun invoke() {
        InboxScreen.updateSending(busyState, true)
        // Only a failure of getReplyDetail reaches onFailure; exceptions thrown while navigating
        // inside onSuccess propagate.
        runCatching {
            api.getReplyDetail(threadId)
        }
            .onSuccess { detail ->
                detail.toReply()
                    .let { destination ->
                        when (destination) {
                            is ReplyDestination.Thread -> {
                                // The target reply is serialized with CommunityJson and passed to
                                // the screen along with its id.
                                navigator.push(
                                    ThreadScreen(
                                        threadId = destination.threadId,
                                        targetReplyId = destination.targetReply.id,
                                        initialThreadJson = CommunityJson.json.encodeToString(
                                            destination.targetReply,
                                        ),
                                    ),
                                )
                            }
                            is ReplyDestination.Nested -> {
                                // Nested replies open under their root reply; nothing happens without its id
                                val rootReplyId = destination.rootReply.id ?: return@let
                                // NestedScreen's threadId receives the root reply's id, not
                                // destination.threadId.
                                navigator.push(
                                    NestedScreen(
                                        threadId = rootReplyId,
                                        targetReplyId = destination.targetReply.id,
                                        initialThreadJson = CommunityJson.json.encodeToString(
                                            destination.targetReply,
                                        ),
                                    ),
                                )
                            }
                        }
                    }
            }
            .onFailure { error ->
                snackbarHostState.showSnackbar(error.getErrorMessage())
            }
        // Cleared after navigation or the error snackbar; showSnackbar suspends until dismissed,
        // so sending stays set while the error is shown.
        InboxScreen.updateSending(busyState, false)
    }
}
