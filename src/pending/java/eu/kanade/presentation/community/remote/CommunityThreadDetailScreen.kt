package eu.kanade.presentation.community.remote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.components.ThreadPostCard
import eu.kanade.tachiyomi.data.ads.AdSchedule
import eu.kanade.tachiyomi.ui.community.remote.CommunityThreadUiState
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel
import i18n.stringResource
import images.ImageGallery
import messages.StringKeys
import model.CommunityThread
import app.presentation.util.CommunityScreenBase

internal class CommunityThreadDetailScreen(
    private val item: CommunityThread,
) : CommunityScreenBase(item.content) {

    @Composable
    private fun BoxScope.ThreadDetailList(
        listState: LazyListState,
        item: CommunityThread?,
        navigator: Navigator,
        screenModel: ThreadScreenModel,
        onAction: (CommunityAction) -> Unit,
        uiState: State<CommunityThreadUiState>,
        threadActionsEnabled: Boolean,
        contentExpanded: MutableState<Boolean>,
        searchQuery: String,
        adsEnabled: Boolean,
        sortMenuExpanded: MutableState<Boolean>,
        filterMenuExpanded: MutableState<Boolean>,
        headerMenuExpanded: MutableState<Boolean>,
        postActionMenuExpanded: MutableState<Boolean>,
        replyActionMenuExpanded: MutableState<Boolean>,
        adInterval: Int,
    ) {
        // The 96 dp bottom padding lets the last reply or skeleton scroll above the bottom edge of
        // the list.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                top = RemoteDimens.smallPadding,
                bottom = 96.dp,
            ),
        ) {
            // The header menu state reaches ThreadHeaderItem as postActionMenuExpanded, while this
            // function's postActionMenuExpanded reaches every reply as moreMenuExpanded, so all
            // replies share that one flag.
            threadListItems(
                item = item,
                screenModel = screenModel,
                navigator = navigator,
                onAction = onAction,
                uiState = uiState,
                threadActionsEnabled = threadActionsEnabled,
                contentExpanded = contentExpanded,
                postActionMenuExpanded = headerMenuExpanded,
                sortMenuExpanded = sortMenuExpanded,
                filterMenuExpanded = filterMenuExpanded,
                replyActionMenuExpanded = replyActionMenuExpanded,
                moreMenuExpanded = postActionMenuExpanded,
                adsEnabled = adsEnabled,
                adInterval = adInterval,
                searchQuery = searchQuery,
            )
        }
    }

    private fun LazyListScope.threadListItems(
        item: CommunityThread?,
        screenModel: ThreadScreenModel,
        navigator: Navigator,
        onAction: (CommunityAction) -> Unit,
        uiState: State<CommunityThreadUiState>,
        threadActionsEnabled: Boolean,
        contentExpanded: MutableState<Boolean>,
        postActionMenuExpanded: MutableState<Boolean>,
        sortMenuExpanded: MutableState<Boolean>,
        filterMenuExpanded: MutableState<Boolean>,
        replyActionMenuExpanded: MutableState<Boolean>,
        moreMenuExpanded: MutableState<Boolean>,
        adsEnabled: Boolean,
        adInterval: Int,
        searchQuery: String,
    ) {
        item {
            ThreadHeaderItem(
                item = item,
                navigator = navigator,
                screenModel = screenModel,
                uiState = uiState,
                onAction = onAction,
                threadActionsEnabled = threadActionsEnabled,
                contentExpanded = contentExpanded,
                postActionMenuExpanded = postActionMenuExpanded,
            )
        }

        item {
            SortHeaderItem(
                item = item,
                screenModel = screenModel,
                state = uiState,
            )
        }

        // The status filter row appears only in author-only mode. Like the other conditional rows,
        // it needs a loaded thread.
        if (uiState.value.isAuthorOnly && item != null) {
            item {
                StatusFilterItem(
                    screenModel = screenModel,
                    state = uiState,
                )
            }
        }

        // The skeleton shows only on the first load. While replies are already listed, a refresh
        // keeps them on screen instead of swapping in the skeleton.
        if (uiState.value.isReplyLoading && uiState.value.replies.isEmpty() && item != null) {
            item {
                ThreadReplyLoadingSkeleton()
            }
        }

        // The empty message needs both loading flags clear, so it never appears while the first
        // page or a further page is still loading.
        if (uiState.value.replies.isEmpty() && !uiState.value.isReplyLoading && !uiState.value.isReplyLoadingMore && item != null) {
            item {
                EmptyScreen(
                    message = StringKeys.communityNoReply,
                    modifier = Modifier.padding(16.dp),
                )
            }
        }

        val themedThreadReplies = uiState.value.replies
        themedThreadReplies.forEachIndexed { themedReplyIndex, reply ->
            val replyKey = reply.id ?: themedReplyIndex
            // The key uses the reply id so per-item state stays with the reply when the list
            // shifts. When the id is null, the key falls back to the reply's position.
            item(key = "reply_$replyKey") {
                ThreadContentItem(
                    item = reply,
                    searchQuery = searchQuery,
                    screenModel = screenModel,
                    onAction = onAction,
                    navigator = navigator,
                    sortMenuExpanded = sortMenuExpanded,
                    filterMenuExpanded = filterMenuExpanded,
                    replyActionMenuExpanded = replyActionMenuExpanded,
                    moreMenuExpanded = moreMenuExpanded,
                    state = uiState,
                )
            }

            // The ad slot goes directly after the reply at this index. Whether a slot appears
            // depends on the index, the total reply count and adInterval, so the slots can move as
            // more replies load.
            if (adsEnabled && AdSchedule.isScheduled(themedReplyIndex, themedThreadReplies.size, adInterval)) {
                val adKey = reply.id ?: themedReplyIndex
                // The "reply_feed_ad_" prefix keeps this key apart from the "reply_" key of the
                // reply it follows, because both keys are built from the same id or index.
                item(key = "reply_feed_ad_$adKey") {
                    ContentFooter(adsEnabled)
                }
            }
        }

        // The load-more skeleton is added after the last reply and its ad slot, and it appears
        // even when item is null.
        if (uiState.value.isReplyLoadingMore) {
            item {
                ThreadReplyLoadMoreSkeleton()
            }
        }
    }

    @Composable
    private fun ThreadHeaderItem(
        item: CommunityThread?,
        navigator: Navigator,
        screenModel: ThreadScreenModel,
        uiState: State<CommunityThreadUiState>,
        onAction: (CommunityAction) -> Unit,
        threadActionsEnabled: Boolean,
        contentExpanded: MutableState<Boolean>,
        postActionMenuExpanded: MutableState<Boolean>,
    ) {
        // When item is null the header is empty, but SortHeaderItem is still emitted with the null
        // item.
        if (item != null) {
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = RemoteDimens.defaultPadding)
                        .padding(vertical = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = item.title.orEmpty(),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.headlineSmall,
                    )

                    Spacer(Modifier.height(8.dp))

                    // Author Row with click
                    val threadAuthorName = item.author?.nickname?.takeIf(String::isNotBlank)
                        ?: item.author?.uid?.let { "UID $it" }
                        ?: stringResource(StringKeys.communityAnonymousUser)
                    // The name shown is the nickname if it is not blank, else "UID 42" for uid 42,
                    // else the localized anonymous label.
                    CommunityAuthorIdentity(
                        author = item.author,
                        name = threadAuthorName,
                        onClick = { threadAuthorUserId ->
                            navigator.pushProfileScreen(threadAuthorUserId)
                        },
                        badge = null,
                    )

                    if (!item.tags.isNullOrEmpty()) {
                        FlowRow(
                            modifier = Modifier.padding(top = 12.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // orEmpty() is needed because tags keeps its nullable type inside the
                            // check above.
                            item.tags.orEmpty().forEach { tag ->
                                MangaCategoryChip(tag)
                            }
                        }
                    }

                    // Only entries that pass isLinkedMangaValid are shown. If none pass, the whole
                    // row and its 12 dp top padding are left out.
                    val linkedItems = item.linkedManga.orEmpty()
                        .filter(::isLinkedMangaValid)
                    if (linkedItems.isNotEmpty()) {
                        FlowRow(
                            modifier = Modifier.padding(top = 12.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            ThreadLinkedItemChips(
                                linkedItems = linkedItems,
                                onAction = onAction,
                            )
                        }
                    }

                    Spacer(Modifier.height(16.dp))

                    Text(
                        text = item.body.orEmpty(),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyLarge,
                    )

                    val imageUrls = getNonBlankUrls(item)
                    // The gallery, and its top padding, are left out when no URLs remain.
                    if (imageUrls.isNotEmpty()) {
                        ImageGallery(
                            urls = imageUrls,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp)
                                .aspectRatio(16f / 9f)
                                .heightIn(max = 240.dp),
                            contentScale = ContentScale.Crop,
                        )
                    }

                    Spacer(Modifier.height(16.dp))

                    // Missing counts show as 0, a missing postedAgo is formatted as 0, and a null
                    // isLiked counts as not liked.
                    ThreadPostCard(
                        content = item.content.orEmpty(),
                        dateRelative = stringResource(
                            StringKeys.communityPostedFormat,
                            item.postedAgo ?: 0,
                        ),
                        repliesCount = item.replyCount ?: 0,
                        isLiked = item.isLiked == true,
                        likesCount = item.likeCount ?: 0,
                        menuContent = item.showMenu,
                        onRefreshClick = { triggerRefresh(screenModel) },
                        onResetClick = { triggerReset(screenModel) },
                    ) {
                        buildThreadMenu(
                            threadActionsEnabled = threadActionsEnabled,
                            postActionMenuExpanded = postActionMenuExpanded,
                            state = uiState,
                            item = item,
                            screenModel = screenModel,
                            contentExpanded = contentExpanded,
                        )
                    }
                }
                // The divider separates the header from the sort row and is drawn only for a
                // non-null thread.
                CommunityRemoteHorizontalDivider()
            }
        }
    }

}
