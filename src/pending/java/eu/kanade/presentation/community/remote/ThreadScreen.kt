package eu.kanade.presentation.community.remote

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.Navigator
import data.MangaRepository
import data.RemoteResultB
import eu.kanade.tachiyomi.ui.ads.TakuFeedAd
import eu.kanade.tachiyomi.ui.community.remote.CommunityReplyImagesScreenModel
import eu.kanade.tachiyomi.ui.community.remote.CommunityReplyImagesState
import eu.kanade.tachiyomi.ui.community.remote.CommunityThreadUiState
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel
import eu.kanade.tachiyomi.ui.profile.home.ProfileHomeScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import media.CommunityMedia
import app.model.CommunityPost
import app.model.MangaBookmark
import app.presentation.util.CommunityScreenBase

/**
 * Screen for one thread in a board. The reply target, focused reply JSON and initial thread JSON
 * are optional and default to null.
 */
class ThreadScreen(
    private val threadId: String,
    private val boardId: String,
    private val targetReplyId: String? = null,
    private val focusedReplyJson: String? = null,
    private val initialThreadJson: String? = null,
) : CommunityScreenBase() {

    private fun setFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

    private fun getFlag(state: MutableState<Boolean>): Boolean = state.value

    private fun setReplies(state: MutableState<List<CommunityMedia>>, list: List<CommunityMedia>) { state.value = list }

    private fun getReplies(state: MutableState<List<CommunityMedia>>): List<CommunityMedia> = state.value

    private fun getSelectedIds(state: MutableState<List<Long>>): List<Long> = state.value

    private fun setSelectedIds(state: MutableState<List<Long>>, list: List<Long>) { state.value = list }

    private fun setToggle(state: MutableState<Boolean>, value: Boolean) { state.value = value }

    /**
     * The id and body go into the form before the sheet flag is set, so the sheet opens already
     * filled. A null body is passed through unchanged.
     */
    private fun editReply(model: ThreadScreenModel, state: MutableState<Boolean>, id: String, body: String?) {
        model.setFormFields(id, body)
        setFlagState2(state, true)
    }

    private fun removeReply(model: ThreadScreenModel, id: String) { model.likeReply(id) }

    private fun getThreadState(state: State<CommunityReplyImagesState>): CommunityReplyImagesState = state.value

    private fun markReadFlag(state: MutableState<Boolean>) { setFlagState2(state, true) }

    // Closes the reply sheet and clears its form, unless the thread is busy or images are uploading.
    private fun onDismissSheet(
        imagesModel: CommunityReplyImagesScreenModel,
        model: ThreadScreenModel,
        state: State<CommunityThreadUiState>,
        state1: State<CommunityReplyImagesState>,
        state2: MutableState<Boolean>,
        state3: MutableState<Boolean>,
    ) {
        if (!readState(state).isIdle() &&
            !getThreadState(state1).isUploading()
        ) {
            setFlagState2(state2, false)
            setFlag(state3, false)
            // Uploaded images are reset and the form fields set to null, so the next time the
            // sheet opens it starts empty.
            imagesModel.reset()
            model.setFormFields(null, null)
        }
    }

    private fun onLinkedClick(function: (MangaBookmark) -> Unit, linked: MangaBookmark) = function(linked)

    private fun onLinkedLaunch(
        scope: CoroutineScope,
        state: MutableState<Boolean>,
        result: RemoteResultB,
        repository: MangaRepository,
        messages: LinkedMangaResolveMessages,
        navigator: Navigator,
        snackbarHostState: SnackbarHostState,
        linked: MangaBookmark,
    ) {
        // A set flag means a linked-item resolve is already running, so a repeated tap returns
        // here without launching a second one.
        if (getFlag(state)) return
        scope.launch {
            // The same flag is passed in as isLaunching, so the action can see and change the
            // in-progress state.
            ThreadScreenLinkedAction(
                linked = linked,
                result = result,
                repository = repository,
                messages = messages,
                navigator = navigator,
                snackbarHost = snackbarHostState,
                isLaunching = state,
            )
        }
    }

    private fun openReplyLink(navigator: Navigator, reply: CommunityPost) {
        // A reply without an id has nothing to open, so the tap does nothing.
        val replyId = reply.id ?: return
        navigator.push(NestedScreen(replyId, null, null))
    }

    private fun openProfile(navigator: Navigator, userId: Long) {
        navigator.push(ProfileHomeScreen(userId))
    }

    @Composable
    private fun LazyItemScope.ContentFooter(showAds: Boolean) {
        // The ad comes before the divider, so the divider always closes the footer whether or not
        // ads are shown.
        TakuFeedAd(
            modifier = Modifier.padding(horizontal = RemoteDimens.defaultPadding),
            showAds = showAds,
        )
        CommunityRemoteHorizontalDivider()
    }
}
