/*
 * Fetches the context of one reply and opens the screen that shows it, either the thread detail or
 * a nested replies screen, with the target reply handed over as JSON. A failed fetch shows its
 * error message in a snackbar instead. The shared sending flag stays raised for the whole run.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import cafe.adriel.voyager.navigator.Navigator

import eu.kanade.tachiyomi.ui.community.remote.CommunityJson
import eu.kanade.tachiyomi.ui.community.remote.getErrorMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.encodeToString

import app.dto.CommunityApi2 as ForumApi2

internal class NavigatorPushCollector(
    private val sending: MutableState<Boolean>,
    private val api: ForumApi2,
    private val replyId: String,
    private val navigator: Navigator,
    private val snackbarHostState: SnackbarHostState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        sending.value = true
        // runCatching routes any exception from the fetch to onFailure; on success, toReply picks
        // a thread destination or a nested one.
        runCatching { api.getReplyContext(replyId) }.onSuccess { detail ->
            when (val destination = toReply(detail)) {
                is ReplyDestination.Thread -> navigator.push(
                    CommunityThreadDetailScreen(
                        threadId = destination.threadId,
                        targetReplyId = destination.targetReply.id,
                        focusedReplyJson = CommunityJson.json.encodeToString(destination.targetReply),
                    ),
                )

                is ReplyDestination.Nested -> {
                    // Without a root reply id there is no replies screen to open.
                    val rootReplyId = destination.rootReply.id ?: return@onSuccess
                    navigator.push(
                        CommunityReplyRepliesScreen(
                            rootReplyId = rootReplyId,
                            focusReplyId = destination.targetReply.id,
                            targetReplyJson = CommunityJson.json.encodeToString(destination.targetReply),
                        ),
                    )
                }
            }
        }.onFailure { error ->
            snackbarHostState.showSnackbar(error.getErrorMessage())
        }
        // Reached after either branch, and also after the early return above, since that return
        // leaves only the onSuccess lambda; showSnackbar suspends until dismissed, so the flag
        // stays set while an error is shown.
        sending.value = false
    }
}
