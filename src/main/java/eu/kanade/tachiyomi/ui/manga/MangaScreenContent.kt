/*
 * Draws the manga screen from a MangaScreenModel's state: a header with the manga's details and
 * actions, the chapter rows built from state.items, and the comments section, plus a settings
 * dialog or a download dialog chosen by state.dialog. User actions go to the model either through
 * its methods or through small wrapper objects built around it, such as ToggleSelectionReference,
 * which are called like functions. Navigation out of the screen goes through the callbacks passed
 * in, except for the VIP purchase screen and comment replies, which are pushed here. Selection
 * mode is derived, not stored: while any row is selected, the bottom bar shows and a tap toggles a
 * row instead of opening its chapter.
 */
package eu.kanade.tachiyomi.ui.manga

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.community.remote.MangaCommentReplies
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material.icons.outlined.DownloadDone
import androidx.compose.material.icons.outlined.FilterList
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import android.app.Activity
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.tachiyomi.data.download.model.Download
import eu.kanade.tachiyomi.ui.profile.vip.VipPurchaseScreen
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import chapter.Chapter
import eu.kanade.tachiyomi.R
import preference.TriState

/** The manga screen: details, the chapter list with its selection bar and settings, the comments. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
internal fun MangaScreenContent(
    screenModel: MangaScreenModel,
    onBack: () -> Unit,
    onStartReading: () -> Unit,
    onOpenChapter: (Chapter) -> Unit,
    onGenreClick: (String) -> Unit,
) {
    // Every emission recomposes the screen. manga is null until the model has loaded it, and the
    // header is hidden until then.
    val state by screenModel.state.collectAsState()
    val manga = state.manga
    val items = state.items
    // The selection is derived from the rows as shown, so the bar's actions apply only to chapters
    // present in items.
    val selected = items.filter { it.selected }.map { it.chapter }
    // The wrapper is built anew on each recomposition, always around the same model.
    val toggleSelection = ToggleSelectionReference(screenModel)
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(manga?.title.orEmpty()) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.action_back)) }
                },
                actions = {
                    IconButton(onClick = MangaScreen_SettingsDialogShower(screenModel)) {
                        Icon(Icons.Outlined.FilterList, stringResource(R.string.manga_chapter_settings))
                    }
                },
            )
        },
        bottomBar = {
            if (selected.isNotEmpty()) {
                // The bar exists only while at least one chapter is selected.
                FlowRow(Modifier.fillMaxWidth().padding(8.dp)) {
                    TextButton(onClick = { ToggleAllSelectionReference(screenModel)(true) }) { Text(stringResource(R.string.action_select_all)) }
                    TextButton(onClick = InvertSelectionReference(screenModel)) { Text(stringResource(R.string.action_select_inverse)) }
                    val bookmark = BookmarkChaptersReference(screenModel)
                    val markRead = MarkChaptersReadReference(screenModel)
                    // The bookmark button covers the whole selection: if any selected chapter
                    // lacks a bookmark it bookmarks all of them, otherwise it removes all their
                    // bookmarks. For example, three selected chapters with two bookmarked offer
                    // Bookmark, which passes true for all three.
                    if (selected.any { !it.bookmark }) {
                        TextButton(onClick = { bookmark(selected, true) }) { Text(stringResource(R.string.action_bookmark)) }
                    } else {
                        TextButton(onClick = { bookmark(selected, false) }) { Text(stringResource(R.string.action_remove_bookmark)) }
                    }
                    // The same rule holds for read state: any unread chapter in the selection
                    // offers mark as read for all, and an all-read selection offers mark as
                    // unread.
                    if (selected.any { !it.read }) {
                        TextButton(onClick = { markRead(selected, true) }) { Text(stringResource(R.string.action_mark_as_read)) }
                    } else {
                        TextButton(onClick = { markRead(selected, false) }) { Text(stringResource(R.string.action_mark_as_unread)) }
                    }
                    // This action is offered only when exactly one chapter is selected, because it
                    // takes a single chapter.
                    if (selected.size == 1) {
                        TextButton(onClick = { MarkPreviousChapterReadReference(screenModel)(selected.single()) }) {
                            Text(stringResource(R.string.action_mark_previous_as_read))
                        }
                    }
                    // Cancel clears the selection, which also hides this bar.
                    TextButton(onClick = screenModel::clearSelection) { Text(stringResource(R.string.action_cancel)) }
                }
            }
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            if (manga != null) {
                item {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(manga.title, style = MaterialTheme.typography.titleLarge)
                        manga.author?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                        Text(
                            stringResource(
                                when (manga.status) {
                                    // Status 1 shows ongoing, 2 shows completed, and any other
                                    // value shows unknown.
                                    1L -> R.string.manga_status_ongoing
                                    2L -> R.string.manga_status_completed
                                    else -> R.string.manga_status_unknown
                                },
                            ),
                            style = MaterialTheme.typography.bodySmall,
                        )
                        manga.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // A null genre list shows no chips.
                            manga.genre.orEmpty().forEach { genre ->
                                AssistChip(onClick = { onGenreClick(genre) }, label = { Text(genre) })
                            }
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The button is disabled when there are no chapters, and its label
                            // reads resume once any chapter is read. Both checks use
                            // state.chapters, not the filtered items.
                            Button(onClick = onStartReading, enabled = state.chapters.isNotEmpty()) {
                                Text(stringResource(if (state.chapters.any { it.read }) R.string.action_resume else R.string.action_start))
                            }
                            // The label follows manga.favorite, so it changes once the model
                            // publishes the toggled manga.
                            TextButton(onClick = screenModel::toggleFavorite) {
                                Text(stringResource(if (manga.favorite) R.string.in_library else R.string.add_to_library))
                            }
                            TextButton(onClick = RequestMangaDownloadReference(screenModel)) { Text(stringResource(R.string.action_download)) }
                        }
                        // message and error are shown independently, so both can appear at once.
                        state.message?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                    }
                }
            }
            // The count is items.size, the rows shown, not the size of state.chapters.
            item {
                Text(
                    stringResource(R.string.manga_chapters_count, items.size),
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
            // Rows are keyed by chapter id; the same chapter twice in items makes the lazy list
            // throw.
            items(items, key = { it.chapter.id }) { item ->
                val chapter = item.chapter
                // A tap opens the chapter unless a selection exists, in which case it flips this
                // row's selection. A long press always passes true to select the row, with the
                // third argument true instead of false.
                ListItem(
                    headlineContent = {
                        Text(
                            if (state.settings.displayMode == MangaScreenModel.DISPLAY_NUMBER) {
                                // toInt truncates the number, so chapter 12.5 shows as 12, the
                                // same as chapter 12.
                                stringResource(R.string.manga_chapter_number, chapter.chapterNumber.toInt())
                            } else {
                                chapter.name
                            },
                        )
                    },
                    supportingContent = chapter.scanlator?.let { { Text(it) } },
                    trailingContent = if (item.status == Download.State.DOWNLOADED) {
                        { Icon(Icons.Outlined.DownloadDone, stringResource(R.string.chapter_downloaded)) }
                    } else {
                        // Only DOWNLOADED gets the done icon; every other status shows nothing
                        // here.
                        null
                    },
                    leadingContent = if (chapter.bookmark) {
                        { Icon(Icons.Outlined.Bookmark, stringResource(R.string.action_bookmark)) }
                    } else {
                        null
                    },
                    colors = ListItemDefaults.colors(
                        containerColor = if (item.selected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface,
                        headlineColor = if (chapter.read) MaterialTheme.colorScheme.outline else MaterialTheme.colorScheme.onSurface,
                    ),
                    modifier = Modifier.combinedClickable(
                        onClick = {
                            if (selected.isNotEmpty()) toggleSelection(item, !item.selected, false, false) else onOpenChapter(chapter)
                        },
                        onLongClick = { toggleSelection(item, true, true, false) },
                    ),
                )
            }
            // The comments follow the chapters after a divider, inside the same lazy list, so they
            // scroll with it.
            item { HorizontalDivider() }
            item { MangaComments(screenModel, state.comments) }
        }
    }
    // Both dialogs read the single state.dialog, so at most one shows at a time.
    if (state.dialog == MangaScreenModel.Dialog.Settings) {
        ChapterSettingsDialog(screenModel, state)
    }
    (state.dialog as? MangaScreenModel.Dialog.Download)?.let { MangaDownloadDialog(screenModel, it) }
}

/** The rewarded download: the ads watched of those required, a button for the next ad or the download, VIP instead. */
@Composable
private fun MangaDownloadDialog(screenModel: MangaScreenModel, dialog: MangaScreenModel.Dialog.Download) {
    // This assumes the composition runs inside an Activity, since the cast throws otherwise; the
    // activity is handed to continueMangaDownload.
    val activity = LocalContext.current as Activity
    val navigator = LocalNavigator.currentOrThrow
    val presentation = dialog.presentation
    // The dialog counts as ready once the presentation carries a status message. Ready switches
    // both the text and the confirm label; before that the text gets the ads done and the ads
    // required, for example 1 and 3.
    val ready = presentation.statusMessage != null
    AlertDialog(
        onDismissRequest = { screenModel.onDownloadDialogEvent(VipAdEvent.Dismissed) },
        title = { Text(stringResource(R.string.download_dialog_title)) },
        text = { Text(stringResource(if (ready) R.string.download_dialog_ready else R.string.download_dialog_ads, presentation.completedAds, presentation.adsRequired)) },
        confirmButton = {
            TextButton(onClick = { screenModel.continueMangaDownload(activity) }, enabled = !dialog.busy) {
                // The confirm button is disabled while the dialog is busy, so
                // continueMangaDownload cannot be called again until the model clears the flag.
                Text(stringResource(if (ready) R.string.download_start else R.string.download_watch_ad))
            }
        },
        dismissButton = {
            Row {
                // The event is sent before the push, so the model sees VipNavigation before the
                // purchase screen appears.
                TextButton(onClick = {
                    screenModel.onDownloadDialogEvent(VipAdEvent.VipNavigation)
                    navigator.push(VipPurchaseScreen)
                }) { Text(stringResource(R.string.download_become_vip)) }
                // Cancel sends the same Dismissed event as a tap outside the dialog.
                TextButton(onClick = { screenModel.onDownloadDialogEvent(VipAdEvent.Dismissed) }) { Text(stringResource(R.string.action_cancel)) }
            }
        },
    )
}

/**
 * Shows the comments section from the Comments state: sort chips, a draft field with a publish
 * button, the loaded comments with likes and replies, and either an error with a retry or a button
 * for the next page while a cursor remains. Every change goes through wrappers around the model;
 * the section keeps no state of its own.
 */
@Composable
private fun MangaComments(screenModel: MangaScreenModel, comments: MangaScreenModel.Comments) {
    val navigator = LocalNavigator.currentOrThrow
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.manga_comments), style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            // The sort values are the literal strings newest and oldest, and a chip is selected
            // only when comments.sort equals its string exactly.
            val setSort = MangaScreen_MangaCommentSortSetter(screenModel)
            FilterChip(comments.sort == "newest", onClick = { setSort("newest") }, label = { Text(stringResource(R.string.manga_comments_newest)) })
            FilterChip(comments.sort == "oldest", onClick = { setSort("oldest") }, label = { Text(stringResource(R.string.manga_comments_oldest)) })
        }
        OutlinedTextField(
            value = comments.draft,
            onValueChange = SetCommentDraftReference(screenModel),
            placeholder = { Text(stringResource(R.string.manga_comment_hint)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // Publishing is enabled only for a non-blank draft and while no publish is running, which
        // blocks a second post of the same draft.
        Button(onClick = PublishMangaCommentReference(screenModel), enabled = comments.draft.isNotBlank() && !comments.publishing) {
            Text(stringResource(R.string.manga_comment_publish))
        }
        comments.publishError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // The empty text needs loaded, so a first load that is still running does not read as
        // empty.
        if (comments.loaded && comments.items.isEmpty()) Text(stringResource(R.string.manga_comments_empty))
        val like = MangaScreen_MangaCommentLikeToggler(screenModel)
        comments.items.forEach { comment ->
            Column {
                Text(comment.userName.orEmpty(), style = MaterialTheme.typography.labelLarge)
                Text(comment.content, style = MaterialTheme.typography.bodyMedium)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The label shows likedByMe and likeCount from the state; the toggler gets
                    // only the comment id.
                    TextButton(onClick = { like(comment.id) }) {
                        Text(stringResource(if (comment.likedByMe) R.string.manga_comment_liked else R.string.manga_comment_like, comment.likeCount))
                    }
                    // The replies open on their own screen.
                    if (comment.replyCount > 0) {
                        TextButton(onClick = { navigator.push(MangaCommentReplies(comment.source, comment.id, comment.source)) }) {
                            Text(stringResource(R.string.manga_comment_replies, comment.replyCount))
                        }
                    }
                }
            }
        }
        // On error, the message and the retry show below any comments already listed.
        comments.error?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
            TextButton(onClick = RetryMangaCommentsReference(screenModel)) { Text(stringResource(R.string.action_retry)) }
        }
        // A non-null cursor means another page can be fetched; a null cursor hides the button.
        if (comments.nextCursor != null) {
            TextButton(onClick = FetchMoreMangaCommentsReference(screenModel)) { Text(stringResource(R.string.manga_comments_more)) }
        }
    }
}

/**
 * Edits the chapter list settings from state.settings: three tri-state filters, the sort key and
 * direction, name or number display, and the scanlators to exclude. Each control calls a setter
 * wrapper around the model with the new value, and the dialog keeps no state of its own.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ChapterSettingsDialog(screenModel: MangaScreenModel, state: MangaScreenModel.State) {
    val settings = state.settings
    // Dismissing and Close both call dismissDialog; changes are sent as they are made, not held
    // for a confirm.
    AlertDialog(
        onDismissRequest = screenModel::dismissDialog,
        confirmButton = { TextButton(onClick = screenModel::dismissDialog) { Text(stringResource(R.string.action_close)) } },
        dismissButton = {
            Row {
                TextButton(onClick = ResetToDefaultSettingsReference(screenModel)) { Text(stringResource(R.string.action_reset)) }
                // Set as default passes true to the wrapper.
                TextButton(onClick = { SetCurrentSettingsAsDefaultReference(screenModel)(true) }) {
                    Text(stringResource(R.string.action_set_default))
                }
            }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The cycle is the same as the library filters: a click moves to next(), DISABLED
                // shows as unselected, and ENABLED_NOT adds a cross.
                @Composable
                fun filter(label: Int, value: TriState, set: (TriState) -> Unit) = FilterChip(
                    selected = value != TriState.DISABLED,
                    onClick = { set(value.next()) },
                    label = { Text(stringResource(label) + if (value == TriState.ENABLED_NOT) " ✕" else "") },
                )
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    filter(R.string.filter_unread, settings.unreadFilter, MangaScreen_UnreadFilterSetter(screenModel))
                    filter(R.string.filter_bookmarked, settings.bookmarkedFilter, MangaScreen_BookmarkedFilterSetter(screenModel))
                    filter(R.string.filter_downloaded, settings.downloadedFilter, MangaScreen_DownloadedFilterSetter(screenModel))
                }
                val setSorting = MangaScreen_SortingSetter(screenModel)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Exactly one of the three sort chips is selected, matching settings.sorting;
                    // the direction is a separate toggle chip.
                    listOf(
                        MangaScreenModel.SORT_SOURCE to R.string.sort_by_source,
                        MangaScreenModel.SORT_NUMBER to R.string.sort_by_number,
                        MangaScreenModel.SORT_UPLOAD_DATE to R.string.sort_by_upload_date,
                    ).forEach { (sort, label) ->
                        FilterChip(settings.sorting == sort, onClick = { setSorting(sort) }, label = { Text(stringResource(label)) })
                    }
                    FilterChip(
                        settings.descending,
                        onClick = MangaScreen_ChapterSortOrderToggler(screenModel),
                        label = { Text(stringResource(R.string.sort_descending)) },
                    )
                }
                val setDisplay = MangaScreen_DisplayModeSetter(screenModel)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(settings.displayMode == MangaScreenModel.DISPLAY_NAME, onClick = { setDisplay(MangaScreenModel.DISPLAY_NAME) }, label = { Text(stringResource(R.string.show_title)) })
                    FilterChip(settings.displayMode == MangaScreenModel.DISPLAY_NUMBER, onClick = { setDisplay(MangaScreenModel.DISPLAY_NUMBER) }, label = { Text(stringResource(R.string.show_chapter_number)) })
                }
                // A checked box means the scanlator is shown. Toggling sends the whole new
                // excluded set: with {A} excluded, checking A sends an empty set, and unchecking B
                // sends {A, B}.
                val exclude = SetExcludedScanlatorsReference(screenModel)
                state.scanlators.forEach { scanlator ->
                    val excluded = scanlator in settings.excludedScanlators
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = !excluded,
                            onCheckedChange = {
                                exclude(if (excluded) settings.excludedScanlators - scanlator else settings.excludedScanlators + scanlator)
                            },
                        )
                        Text(scanlator)
                    }
                }
            }
        },
    )
}
