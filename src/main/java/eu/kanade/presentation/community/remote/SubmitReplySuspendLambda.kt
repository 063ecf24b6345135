/*
 * Fetches the reply context for a thread, turns it into a ReplyDestination with toReply, and
 * pushes the matching screen. Thread opens the thread detail screen, and Nested opens the replies
 * screen under the root reply. Both screens get the target reply's id and the reply encoded with
 * CommunityJson.json. A failed fetch shows its error message in a snackbar instead. busyState is
 * true from the start of the fetch until the end of invoke.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.dto.CommunityApi2 as ForumApi2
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
        busyState.value = true
        // Only the network fetch is inside runCatching; toReply and navigation run in onSuccess,
        // outside it.
        runCatching {
            api.getReplyContext(threadId)
        }
            .onSuccess { detail ->
                toReply(detail)
                    .let { destination ->
                        when (destination) {
                            is ReplyDestination.Thread -> {
                                // The thread detail screen gets the thread id and is focused on
                                // the target reply by its id.
                                navigator.push(
                                    CommunityThreadDetailScreen(
                                        threadId = destination.threadId,
                                        targetReplyId = destination.targetReply.id,
                                        focusedReplyJson = CommunityJson.json.encodeToString(
                                            destination.targetReply,
                                        ),
                                    ),
                                )
                            }
                            is ReplyDestination.Nested -> {
                                // Nested replies open under their root reply; nothing happens without its id
                                val rootReplyId = destination.rootReply.id ?: return@let
                                // The replies screen receives the root reply's id, not
                                // destination.threadId.
                                navigator.push(
                                    CommunityReplyRepliesScreen(
                                        rootReplyId = rootReplyId,
                                        focusReplyId = destination.targetReply.id,
                                        targetReplyJson = CommunityJson.json.encodeToString(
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
        // On failure this runs only after the snackbar is dismissed, since showSnackbar suspends
        // until then.
        busyState.value = false
    }
}
