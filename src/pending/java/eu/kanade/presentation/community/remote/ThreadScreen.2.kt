package eu.kanade.presentation.community.remote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.community.remote.CommunityReplyImagesScreenModel
import eu.kanade.tachiyomi.ui.community.remote.CommunityThreadUiState
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel
import i18n.StringResources
import media.CommunityMedia
import messages.StringKeys
import app.presentation.util.CommunityScreenBase

class ThreadScreen(
    private val threadId: String,
    private val targetReplyId: String,
) : CommunityScreenBase() {

    /**
     * Cancel/submit row at the bottom of the compose view. Both buttons are disabled while a
     * refresh or delete is running, so neither back handling nor confirmation can start during
     * one.
     */
    @Composable
    private fun ColumnScope.ThreadActions(
        uiState: State<CommunityThreadUiState>,
        threadState: State<ThreadActionState>,
        imagesModel: CommunityReplyImagesScreenModel,
        model: ThreadScreenModel,
        confirmVisible: MutableState<Boolean>,
        expanded: MutableState<Boolean>,
    ) {
        // Submit needs reply text that is not blank, since whitespace alone counts as empty.
        // Selected members or pending images do not enable it without text.
        val canSubmit = readState(uiState).replyDraft.isNotBlank()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            TextButton(
                onClick = {
                    onBackPressed(
                        imagesModel = imagesModel,
                        model = model,
                        uiState = uiState,
                        threadState = threadState,
                        confirmVisible = confirmVisible,
                        expanded = expanded,
                    )
                },
                enabled = !readState(uiState).isRefreshing && !getThreadState(threadState).isDeleting,
            ) {
                ThreadMenuActions.ThreadPlaceholders.Cancel()
            }
            Spacer(Modifier.width(8.dp))
            Button(
                onClick = {
                    confirmAction(
                        model = model,
                        threadState = threadState,
                        imagesModel = imagesModel,
                        confirmVisible = confirmVisible,
                        expanded = expanded,
                    )
                },
                enabled = !readState(uiState).isRefreshing && !getThreadState(threadState).isDeleting && canSubmit,
            ) {
                ButtonLabel(uiState, this)
            }
        }
    }
    /**
     * One column serves two modes, switched by `expanded`. When true it shows the reply member
     * picker. When false it shows the reply composer. Both modes share the drag handle and the
     * outer padding.
     */
    @Composable
    private fun ColumnScope.bottomSheetContent(
        expanded: MutableState<Boolean>,
        imagesModel: CommunityReplyImagesScreenModel,
        model: ThreadScreenModel,
        uiState: State<CommunityThreadUiState>,
        replies: MutableState<List<CommunityMedia>>,
        selectedIds: MutableState<List<Long>>,
        navigator: Navigator,
        threadState: State<ThreadActionState>,
        confirmVisible: MutableState<Boolean>,
    ) {
                    // imePadding comes before the height or scroll modifier, so the keyboard inset
                    // is taken off the outside of the sheet and the limits below apply to what
                    // remains.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .imePadding()
                            .then(
                                if (readFlag(expanded)) {
                                    // In picker mode the column is capped at 520dp and is not
                                    // scrollable itself. The picker list and its buttons must fit
                                    // in that height.
                                    Modifier.heightIn(max = 520.dp)
                                } else {
                                    // In composer mode the whole column scrolls. The error text,
                                    // chips, image picker, text field and action row can together
                                    // be taller than the space left above the keyboard.
                                    Modifier.verticalScroll(rememberScrollState())
                                },
                            )
                            .padding(horizontal = 20.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        CommunityRemoteBottomSheetDragHandle()
                        if (readFlag(expanded)) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                IconButton(
                                    onClick = { hideSheet(expanded) },
                                    enabled = !readState(uiState).isRefreshing,
                                ) {
                                    ThreadMenuActions.ThreadPlaceholders.ArrowBack()
                                }
                                Text(
                                    text = StringResources.stringResource(StringKeys.replyMemberPickerTitle(), 6),
                                    color = MaterialTheme.colorScheme.onSurface,
                                    style = MaterialTheme.typography.titleLarge,
                                )
                            }
                            Spacer(Modifier.height(8.dp))
                            // With no reply options only this message appears, with no Close or OK
                            // row. The header back arrow is then the only way out of picker mode.
                            if (readReplyOptions(replies).isEmpty()) {
                                Text(
                                    text = StringResources.stringResource(StringKeys.threadRepliesEmpty()),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            } else {
                                // The list shows the current selection from `selectedIds`, and
                                // each tap toggles one member in that same state. Nothing is sent
                                // to the model until OK is pressed.
                                CommunityRemoteLibraryMangaMultiPickerList(
                                    items = readReplyOptions(replies),
                                    selectedIds = readSelectedReplyIds(selectedIds),
                                    onToggle = { member ->
                                        toggleSelectedMember(selectedIds, member)
                                    },
                                )
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 12.dp),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    TextButton(
                                        onClick = { dismissSheet(expanded) },
                                        enabled = !readState(uiState).isRefreshing,
                                    ) {
                                        ThreadMenuActions.ThreadPlaceholders.Close()
                                    }
                                    Spacer(Modifier.width(8.dp))
                                    // OK stays enabled with an empty selection. Only a running
                                    // refresh disables it.
                                    Button(
                                        onClick = {
                                            submitSelectedMembers(
                                                model = model,
                                                selectedIds = selectedIds,
                                                replies = replies,
                                                expanded = expanded,
                                            )
                                        },
                                        enabled = !readState(uiState).isRefreshing,
                                    ) {
                                        ThreadMenuActions.ThreadPlaceholders.OK()
                                    }
                                }
                            }
                        } else {
                            // A non-null errorMessage replaces the normal reply title. The message
                            // is inserted into the error string, so only one of the two titles is
                            // ever shown.
                            Text(
                                text = readState(uiState).errorMessage?.let { message ->
                                    StringResources.stringResource(StringKeys.errorTitle(), message)
                                } ?: StringResources.stringResource(StringKeys.replyTitle()),
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.titleLarge,
                            )
                            Spacer(Modifier.height(12.dp))
                            // The body fetch error is shown in addition to the title and only when
                            // it is non-null. When it is absent, the extra spacer is skipped too.
                            readState(uiState).bodyFetchError?.let { bodyFetchError ->
                                Text(
                                    text = bodyFetchError,
                                    color = MaterialTheme.colorScheme.error,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                                Spacer(Modifier.height(8.dp))
                            }
                            Text(
                                text = StringResources.stringResource(StringKeys.replyTargetsLabel(), 6),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelLarge,
                            )
                            Spacer(Modifier.height(8.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                OutlinedButton(
                                    onClick = { showSheet(expanded) },
                                    enabled = !readState(uiState).isRefreshing,
                                ) {
                                    ThreadMenuActions.ThreadPlaceholders.ChooseMembers()
                                }
                                // The Clear action appears only once at least one reply target is
                                // set.
                                if (readState(uiState).replyDraftReplyToIds.isNotEmpty()) {
                                    TextButton(
                                        onClick = { refreshThread(model) },
                                        enabled = !readState(uiState).isRefreshing,
                                    ) {
                                        ThreadMenuActions.ThreadPlaceholders.Clear()
                                    }
                                }
                            }
                            // Chips for the chosen targets follow the same rule as Clear: an empty
                            // replyDraftReplyToIds shows no row and adds no top padding.
                            if (readState(uiState).replyDraftReplyToIds.isNotEmpty()) {
                                FlowRow(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 8.dp),
                                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                                    verticalArrangement = Arrangement.spacedBy(6.dp),
                                ) {
                                    // The FlowRow scope is passed on so the chips wrap inside this
                                    // row.
                                    MemberChips(
                                        uiState = uiState,
                                        replies = replies,
                                        navigator = navigator,
                                        model = model,
                                        scope = this,
                                    )
                                }
                            }
                            Spacer(Modifier.height(12.dp))
                            // The image picker receives the refresh flag, so image editing follows
                            // the same refreshing state that disables the other controls.
                            CommunityReplyImagePicker(
                                imagesModel,
                                threadId,
                                readState(uiState).pendingImages,
                                readState(uiState).isRefreshing,
                            )
                            // The draft is read from uiState on every recomposition. Typing goes
                            // through the model, and the field shows the new text only after
                            // uiState reflects it.
                            OutlinedTextField(
                                value = readState(uiState).replyDraft,
                                onValueChange = { model.updateReplyDraft(it) },
                                modifier = Modifier
                                    .fillMaxWidth(),
                                placeholder = {
                                    StatusText(uiState)
                                },
                                maxLines = 12,
                                minLines = 4,
                                shape = ReplyCardShape,
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedContainerColor = MaterialTheme.colorScheme.surface,
                                    unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                                ),
                            )
                            ThreadActions(
                                uiState = uiState,
                                threadState = threadState,
                                imagesModel = imagesModel,
                                confirmVisible = confirmVisible,
                                expanded = expanded,
                                model = model,
                            )
                        }
                    }
    }
}
