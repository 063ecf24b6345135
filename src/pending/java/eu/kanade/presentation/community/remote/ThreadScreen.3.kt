package eu.kanade.presentation.community.remote

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.Navigator
import app.community.ContentStates
import contents.ButtonContents
import eu.kanade.tachiyomi.ui.community.remote.CommunityReplyImagesScreenModel
import eu.kanade.tachiyomi.ui.community.remote.CommunityThreadUiState
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel
import media.CommunityMedia
import messages.StringKeys
import model.CommunityThread
import app.model.MangaBookmark
import resources.stringResource
import app.presentation.util.CommunityScreenBase

class ThreadScreen : CommunityScreenBase() {

    // region Actions

    private fun onBackPressed(
        uiState: State<CommunityThreadUiState>,
        threadState: State<ThreadActionState>,
        imageModel: CommunityReplyImagesScreenModel,
        screenModel: ThreadScreenModel,
        menuExpanded: MutableState<Boolean>,
        imagePickerVisible: MutableState<Boolean>,
    ) {
        // Back is ignored while a reply is sending or the thread state is busy, so nothing is
        // cleared under a request in flight.
        if (readState(uiState).isSending || getThreadState(threadState).isBusy) return
        setFlagState2(menuExpanded, false)
        setFlag(imagePickerVisible, false)
        imageModel.reset()
        // Both form fields are set to null only after the images and overlays are reset, so the
        // form ends empty.
        screenModel.setFormFields(null, null)
    }

    private fun resetThreadState(
        imageModel: CommunityReplyImagesScreenModel,
        screenModel: ThreadScreenModel,
        menuExpanded: MutableState<Boolean>,
        imagePickerVisible: MutableState<Boolean>,
    ) {
        // Runs after a send: clears the picked images and closes both overlays before reloading
        // everything.
        imageModel.reset()
        setFlagState2(menuExpanded, false)
        setFlag(imagePickerVisible, false)
        screenModel.reloadAll()
    }

    // endregion

    // region Dialog buttons

    @Composable
    private fun DeleteThreadConfirmButton(
        screenModel: ThreadScreenModel,
        deleteDialogVisible: MutableState<Boolean>,
    ) {
        TextButton(
            onClick = { deleteAction(screenModel, deleteDialogVisible) },
            content = ButtonContents.deleteThreadConfirm(),
        )
    }

    @Composable
    private fun DeleteThreadDismissButton(deleteDialogVisible: MutableState<Boolean>) {
        TextButton(
            onClick = { hideDialog(deleteDialogVisible) },
            content = ButtonContents.deleteThreadDismiss(),
        )
    }

    @Composable
    private fun DeleteReplyConfirmButton(
        screenModel: ThreadScreenModel,
        text: String,
        pendingReply: MutableState<String?>,
    ) {
        TextButton(
            onClick = { submitText(screenModel, text, pendingReply) },
            content = ButtonContents.deleteReplyConfirm(),
        )
    }

    @Composable
    private fun DeleteReplyDismissButton(pendingReply: MutableState<String?>) {
        TextButton(
            onClick = { clearError(pendingReply) },
            content = ButtonContents.deleteReplyDismiss(),
        )
    }

    private fun hideMenu(visible: MutableState<Boolean>) {
        setOverlayFlag(visible, false)
    }

    private fun hideDialog(visible: MutableState<Boolean>) {
        setOverlayFlag(visible, false)
    }

    // endregion

    // region Body

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ThreadBody(
        padding: PaddingValues,
        screenModel: ThreadScreenModel,
        uiState: State<CommunityThreadUiState>,
        deleteMenuVisible: MutableState<Boolean>,
        imagePickerVisible: MutableState<Boolean>,
        replyInput: MutableState<String>,
        selectedImages: MutableState<List<MangaBookmark>>,
        selectedCount: Int,
        selectedImageIds: MutableState<List<Long>>,
        baseReplies: MutableState<List<CommunityMedia>>,
        listState: LazyListState,
        thread: CommunityThread,
        navigator: Navigator,
        openPostDetail: (Long) -> Unit,
        canShowImagePicker: Boolean,
        label: String,
        enabled: Boolean,
    ) {
        when {
            // Branch order matters: loading wins over empty, and empty wins over error.
            readState(uiState).isLoading -> ContentStates.FullScreenLoading(
                contentDescription = stringResource(StringKeys.loadingContentDescription()),
                message = stringResource(StringKeys.loadingMessage()),
                modifier = Modifier.padding(padding).fillMaxSize(),
            )
            // A refresh over an empty thread skips this branch and falls to the pull-to-refresh
            // list, so the refresh indicator stays visible.
            readState(uiState).isEmpty && readState(uiState).blankReason == null && !readState(uiState).isRefreshing -> {
                ContentStates.EmptyState(
                    modifier = Modifier.padding(padding).fillMaxSize(),
                )
            }
            // With a blankReason set, the message does not take over the screen; the list branch
            // renders instead.
            readState(uiState).message != null && readState(uiState).blankReason == null -> {
                // The message is read again here, so the empty-string fallback covers the case
                // where it is null.
                val message = readState(uiState).message
                ContentStates.ErrorState(
                    message = message ?: "",
                    modifier = Modifier.padding(padding).fillMaxSize(),
                    onRetry = { retryLoad(screenModel) },
                )
            }
            else -> {
                PullToRefreshBox(
                    isRefreshing = readState(uiState).isRefreshing,
                    onRefresh = { reloadThread(screenModel) },
                    modifier = Modifier.padding(padding).fillMaxSize(),
                ) {
                    // Passes the PullToRefreshBox scope on to the list.
                    ThreadDetailList(
                        listState,
                        thread,
                        navigator,
                        openPostDetail,
                        screenModel,
                        canShowImagePicker,
                        uiState,
                        deleteMenuVisible,
                        imagePickerVisible,
                        label,
                        enabled,
                        replyInput,
                        selectedImages,
                        selectedCount,
                        selectedImageIds,
                        baseReplies,
                        this,
                    )
                }
            }
        }
    }

    // endregion

    // region Chips

    @Composable
    private fun FlowRowScope.MemberChips(
        uiState: State<CommunityThreadUiState>,
        baseReplies: MutableState<List<CommunityMedia>>,
        navigator: Navigator,
        screenModel: ThreadScreenModel,
    ) {
        val chips = readState(uiState).linkedManga.filter(CommunityRemoteUi::isLinkedMangaValid)
        for (bookmark in chips) {
            // Uses the first reply linked to this bookmark; with no match, postId is null and
            // tapping the chip does nothing.
            val postId = getReplies(baseReplies).firstOrNull { isLinkedTo(it, bookmark) }?.manga?.id
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CommunityRemoteUi.CommunityRemoteLinkedMangaChip(bookmark) { openProfile(postId, navigator) }
                // Disabled while sending, so attachments cannot change during a send.
                IconButton(
                    onClick = { reportPost(screenModel, bookmark) },
                    enabled = !readState(uiState).isSending,
                    content = ButtonContents.removeAttachmentIcon(),
                )
            }
        }
    }

    // endregion

    // region Title

    @Composable
    private fun ReplyFormTitle(uiState: State<CommunityThreadUiState>) {
        Text(
            if (readState(uiState).editingReply == null) {
                stringResource(StringKeys.newReplyTitle())
            } else {
                stringResource(StringKeys.editReplyTitle())
            },
        )
    }

    // endregion

    // region Loading label

    @Composable
    private fun RowScope.ButtonLabel(uiState: State<CommunityThreadUiState>) {
        if (readState(uiState).isSending) {
            ContentStates.ProgressLabel(stringResource(StringKeys.sendingLabel()))
        } else {
            Text(stringResource(StringKeys.sendLabel()))
        }
    }

    // endregion

    // region Operations

    // Selection is capped at six ids; a selected item is toggled off.
    private fun toggleSelectedImage(
        state: MutableState<List<Long>>,
        lm: CommunityMedia,
    ) {
        val operation = lm.manga.id
        // For example, with [3, 7] selected, tapping 7 gives [3]; with six ids selected, tapping a
        // new one leaves the list unchanged.
        val next = if (operation in getSelectedIds(state)) {
            getSelectedIds(state).filter { it != operation }
        } else if (getSelectedIds(state).size < 6) {
            getSelectedIds(state) + operation
        } else {
            getSelectedIds(state)
        }
        // Written even when the list did not change.
        setSelectedIds(state, next)
    }

    private fun confirmAction(
        screenModel: ThreadScreenModel,
        threadState: State<ThreadActionState>,
        imageModel: CommunityReplyImagesScreenModel,
        deleteMenuVisible: MutableState<Boolean>,
        imagePickerVisible: MutableState<Boolean>,
    ) {
        // The images are read once, when sending starts; the reset and full reload run only in the
        // callback handed to sendReply.
        screenModel.sendReply(getThreadState(threadState).images) {
            resetThreadState(imageModel, screenModel, deleteMenuVisible, imagePickerVisible)
        }
    }

    private fun retryLoad(screenModel: ThreadScreenModel) {
        // Retry calls refreshPosts, while pull-to-refresh calls reloadAll.
        screenModel.refreshPosts()
    }

    private fun reloadThread(screenModel: ThreadScreenModel) {
        screenModel.reloadAll()
    }

    private fun confirmSelected(
        screenModel: ThreadScreenModel,
        selectedImages: MutableState<List<Long>>,
        baseReplies: MutableState<List<CommunityMedia>>,
        deleteMenuVisible: MutableState<Boolean>,
    ) {
        // Keeps the order of the selected ids and drops ids with no matching reply; for example,
        // selected [5, 9] with only a reply for 5 yields one block.
        val blocks = getSelectedIds(selectedImages).mapNotNull { selectedId ->
            getReplies(baseReplies).firstOrNull { it.manga.id == selectedId }?.let(::libraryMangaToLinked)
        }
        screenModel.setImages(blocks)
        // Closes the overlay only after the images are handed to the screen model.
        setFlag(deleteMenuVisible, false)
    }

    private fun deleteAction(screenModel: ThreadScreenModel, deleteDialogVisible: MutableState<Boolean>) {
        // The dialog is hidden before deleteThread is called, so it closes whatever the outcome.
        setOverlayFlag(deleteDialogVisible, false)
        screenModel.deleteThread()
    }

    private fun refreshThread(screenModel: ThreadScreenModel) {
        // Only clears the selected images; no reload happens here.
        screenModel.clearSelectedImages()
    }

    private fun clearError(value: MutableState<String?>) {
        setSortOrder(value, null)
    }

    // endregion

    // region Navigation

    private fun popBack(navigator: Navigator) {
        navigator.pop()
    }

    private fun openProfile(seedAuthorUserId: Long?, navigator: Navigator) {
        // A null id means no navigation.
        seedAuthorUserId?.let { pushMangaScreen(navigator, it) }
    }

    // endregion

    // region Flags

    private fun showSheet(value: MutableState<Boolean>) {
        setFlag(value, true)
    }

    private fun dismissSheet(value: MutableState<Boolean>) {
        setFlag(value, false)
    }

    private fun hideSheet(value: MutableState<Boolean>) {
        setFlag(value, false)
    }

    // endregion

    // region Helpers

    private fun clearStatus(value: MutableState<String?>) {
        setSortOrder(value, null)
    }

    private fun reportPost(screenModel: ThreadScreenModel, block: MangaBookmark) {
        screenModel.removeAttachment(block.sourceKey, block.mangaUrl)
    }

    private fun submitText(screenModel: ThreadScreenModel, text: String, onBoardChange: MutableState<String?>) {
        screenModel.deleteReply(text)
        // The pending value is cleared after deleteReply is called; the dismiss button also clears
        // it, without deleting.
        setSortOrder(onBoardChange, null)
    }

    // endregion
}
