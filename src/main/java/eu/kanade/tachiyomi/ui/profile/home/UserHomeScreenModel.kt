/*
 * Loads a community user's profile, together with the first page of their posts and replies, in
 * one getUserDetail call, then pages each tab separately. The target id is userId, or else the id
 * of the user signed in when the model was built. With no id at all, the state shows a
 * login-required error. init loads once and then reloads whenever the service reports a current
 * user with the same id. loadMore fetches and appends the selected tab's next page. DTOs map to
 * UserHomeState rows, with empty strings and zeros for missing fields.
 */
package eu.kanade.tachiyomi.ui.profile.home

import android.app.Application
import app.dto.CommunityApi2
import app.dto.CommunityReplyDto
import app.dto.CommunityThreadDto
import app.manga.count.BookCoverData
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.R
import jb.CommunityThreadService
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * A user's home page: the profile from the community's user detail, and the user's posts and
 * comments, each tab paged on its own. [userId] null is the signed-in user.
 */
class UserHomeScreenModel(
    private val userId: Long?,
    private val api: CommunityApi2 = Injekt.get(),
    private val users: CommunityThreadService = Injekt.get(),
    private val app: Application = Injekt.get(),
) : StateScreenModel<UserHomeState>(UserHomeState()) {

    /**
     * me is read once at construction. A later sign-in changes neither the target id nor the
     * own-page check.
     */
    private val me = users.currentUser.value
    private val id = userId ?: me?.userId

    init {
        load()
        // The own page follows edits of the own profile.
        screenModelScope.launch {
            // drop(1) skips the first value sent to this collector, which load() above has already
            // used. Only a non-null user with the page's id triggers a reload.
            users.currentUser.drop(1).collect { user -> if (user != null && user.userId == id) load() }
        }
    }

    fun load() {
        // With no id, this ends initial loading with a login-required error and makes no request.
        // The state update's Unit is what gets returned.
        val target = id ?: return mutableState.update { it.copy(isInitialLoading = false, error = app.getString(R.string.home_login_required)) }
        mutableState.update { it.copy(isLoading = true, error = null) }
        screenModelScope.launch {
            // Asks for page 1 of both the replies and the threads.
            runCatching { api.getUserDetail(target.toString(), replyPage = 1, threadPage = 1) }
                .onSuccess { detail ->
                    val own = me != null && me.userId == target
                    // A null profile leaves nickname, avatar, banner and signature empty.
                    val profile = detail.profile
                    // The whole result replaces the paging fields, so a reload restarts both tabs
                    // at page 1. VIP and author badges come from the signed-in user and only on
                    // the own page; other users always get false. likesCount adds thread and reply
                    // likes, for example 5 + 3 = 8. Tabs are fixed, with POSTS at index 0 and
                    // COMMENTS at index 1.
                    mutableState.update {
                        it.copy(
                            userInfo = UserHomeState.UserInfo(
                                userId = target,
                                nickname = profile?.nickname.orEmpty(),
                                avatar = profile?.avatarUrl.orEmpty(),
                                backgroundImage = profile?.backgroundImage.orEmpty(),
                                signature = profile?.bio.orEmpty(),
                                isVip = own && me!!.isVip,
                                isAuthor = own && me!!.isAuthor,
                                readTime = 0,
                                infoProgress = 0,
                                worksCount = 0,
                                fansCount = 0,
                                followingCount = 0,
                                likesCount = (detail.stats?.threadLikeCount ?: 0) + (detail.stats?.replyLikeCount ?: 0),
                                nameColor = profile?.nameColor,
                            ),
                            isOwnProfile = own,
                            availableTabs = listOf(
                                UserHomeState.TabInfo(app.getString(R.string.home_tab_posts), UserHomeState.TabType.POSTS, 0),
                                UserHomeState.TabInfo(app.getString(R.string.home_tab_comments), UserHomeState.TabType.COMMENTS, 1),
                            ),
                            posts = detail.threads.orEmpty().map { t -> t.toPost() },
                            comments = detail.replies.orEmpty().map { r -> r.toComment() },
                            postsPage = 1,
                            commentsPage = 1,
                            hasMorePosts = detail.threadPage?.hasMore == true,
                            hasMoreComments = detail.replyPage?.hasMore == true,
                            postsLoaded = true,
                            commentsLoaded = true,
                            threadCount = detail.stats?.threadCount ?: 0,
                            replyCount = detail.stats?.replyCount ?: 0,
                            isLoading = false,
                            isInitialLoading = false,
                        )
                    }
                }
                .onFailure { e -> mutableState.update { it.copy(isLoading = false, isInitialLoading = false, error = e.message ?: e.toString()) } }
        }
    }

    /**
     * This only stores the index. The footer effect, keyed on it, then asks for the new tab's next
     * page when that tab's footer is composed.
     */
    fun selectTab(index: Int) = mutableState.update { it.copy(selectedTabIndex = index) }

    /** The next page of the selected tab, when it has more. */
    fun loadMore() {
        // Later page numbers are computed from this snapshot.
        val current = state.value
        val target = id ?: return
        val tab = current.selectedTabType ?: return
        val hasMore = if (tab == UserHomeState.TabType.POSTS) current.hasMorePosts else current.hasMoreComments
        // Only one page request runs at a time across both tabs. Once a tab's hasMore flag is
        // false, that tab is never asked again.
        if (current.isLoadingMore || !hasMore) return
        // loadingTab records which tab the running request belongs to.
        mutableState.update { it.copy(isLoadingMore = true, loadingTab = tab) }
        screenModelScope.launch {
            runCatching {
                if (tab == UserHomeState.TabType.POSTS) {
                    // For example, postsPage 1 requests page 2 and then stores 2. New rows are
                    // appended to the latest posts, not to the snapshot.
                    val page = api.listUserThreads(target.toString(), page = current.postsPage + 1)
                    mutableState.update {
                        it.copy(
                            posts = it.posts + page.items.orEmpty().map { t -> t.toPost() },
                            postsPage = current.postsPage + 1,
                            hasMorePosts = page.page?.hasMore == true,
                        )
                    }
                } else {
                    // Replies are paged through getUserDetail with threadPageSize 1, which keeps
                    // the unused thread part small. Only the replies and replyPage are read.
                    val detail = api.getUserDetail(target.toString(), threadPageSize = 1, replyPage = current.commentsPage + 1)
                    mutableState.update {
                        it.copy(
                            comments = it.comments + detail.replies.orEmpty().map { r -> r.toComment() },
                            commentsPage = current.commentsPage + 1,
                            hasMoreComments = detail.replyPage?.hasMore == true,
                        )
                    }
                }
            }.onFailure { e -> mutableState.update { it.copy(error = e.message ?: e.toString()) } }
            // This runs after success and after a caught failure alike. It clears the loading flag
            // so later calls aren't blocked.
            mutableState.update { it.copy(isLoadingMore = false, loadingTab = null) }
        }
    }

    /**
     * A non-numeric id gives id 0 while rawId keeps the string. imageUrls wins over imageUrl; with
     * imageUrls null, a single imageUrl becomes a one-item list. time stays 0 and createdAt is
     * kept as text. The first tag becomes the topic.
     */
    private fun CommunityThreadDto.toPost() = UserHomeState.Post(
        rawId = id.orEmpty(),
        id = id?.toLongOrNull() ?: 0L,
        boardId = boardId.orEmpty(),
        title = title.orEmpty(),
        content = content.orEmpty(),
        images = imageUrls ?: listOfNotNull(imageUrl),
        likeCount = likeCount ?: 0,
        likedByMe = likedByMe == true,
        favoriteCount = favoriteCount ?: 0,
        favoritedByMe = favoritedByMe == true,
        commentCount = replyCount ?: 0,
        time = 0L,
        userNickname = author?.username.orEmpty(),
        userAvatar = author?.avatarUrl.orEmpty(),
        topicName = tags?.firstOrNull().orEmpty(),
        timeString = createdAt.orEmpty(),
        books = linkedMangas.orEmpty().map { BookCoverData(it.sourceKey.orEmpty(), it.mangaId ?: 0L, it.title.orEmpty()) },
        comics = emptyList(),
        listens = emptyList(),
    )

    /**
     * bookName holds the thread title, which the screen shows as the row title. bookId, rating and
     * time stay 0.
     */
    private fun CommunityReplyDto.toComment() = UserHomeState.Comment(
        rawId = id.orEmpty(),
        id = id?.toLongOrNull() ?: 0L,
        bookId = 0L,
        bookName = threadTitle.orEmpty(),
        content = content.orEmpty(),
        rating = 0,
        likeCount = likeCount ?: 0,
        replyCount = replyCount ?: 0,
        likedByMe = likedByMe == true,
        time = 0L,
        userNickname = author?.username.orEmpty(),
        userAvatar = author?.avatarUrl.orEmpty(),
        timeString = createdAt.orEmpty(),
        threadId = threadId.orEmpty(),
    )
}
