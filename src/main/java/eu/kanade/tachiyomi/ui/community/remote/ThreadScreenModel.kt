/*
 * Drives one community thread's detail screen. It keeps a single CommunityThreadDetailState, fills
 * it with the thread and its replies from forumApi one page at a time, and writes the results of
 * user and moderator actions back into it. Almost every entry point launches in screenModelScope
 * and first checks prefs.accessToken, calling clearState when the token is blank. All reply
 * loading goes through fetchThread, which replaces or appends the list and keeps parentPost first.
 * Actions either patch the state from the server response or call refreshPosts; failures are
 * passed to handleForbidden in their own coroutine and set state.error.
 */
package eu.kanade.tachiyomi.ui.community.remote

import jb.CommunityThreadService
import android.app.Application as Context
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.user.UserSessionStore
import app.dto.CommunityApi2 as ForumApi2
import app.dto.CommunityCreateReplyRequest
import app.dto.CommunityLinkedMangaDto as MangaBookmark
import app.dto.CommunityReplyDto as CommunityPost
import app.dto.CommunityThreadDto as Item3
import app.dto.CommunityToggleFlagRequest as Toggle
import app.dto.CommunityUpdateContentStatusRequest as StatusResult
import app.dto.sanitizeTriggers as sanitizeOptions
import eu.kanade.tachiyomi.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Screen model for one thread's replies. The first state already shows parentPost, if given, so
 * the screen is not empty before the first page arrives. Dependencies default to Injekt and
 * getCommunityService.
 */
class ThreadScreenModel(
    private val threadId: String,
    internal val threadInfo: Item3? = null,
    private val parentPost: CommunityPost? = null,
    private val context: Context = Injekt.get(),
    private val forumApi: ForumApi2 = getCommunityService(),
    internal val prefs: UserSessionStore = Injekt.get(),
    private val userRepository: CommunityThreadService = Injekt.get(),
) : StateScreenModel<CommunityThreadDetailState>(
    CommunityThreadDetailState(
        thread = threadInfo,
        replies = listOfNotNull(parentPost),
        loadingReplies = threadInfo != null,
    ),
) {

    /**
     * The login collector starts before the first load. threadInfo picks the load path:
     * launchInitialLoad trusts the given thread and fetches only replies, while refreshPosts also
     * fetches the thread.
     */
    init {
        // The collector gets its own coroutine and runs for the model's lifetime, so it never
        // delays the load below.
        screenModelScope.launch {
            // A logout clears the thread; a login reloads it when it was waiting for one.
            userRepository.loginState().collect(StateFlowCollector(this@ThreadScreenModel))
        }
        if (threadInfo != null) {
            launchInitialLoad()
        } else {
            refreshPosts()
        }
    }

    /**
     * Only thread and session data is reset, and requiresLogin is raised. replyDraft, replySort,
     * replyStatusFilter, replyLinkedMangas and threadRemoved keep their values, so a later login
     * reloads with the same sort, filter and draft.
     */
    internal fun clearState() {
        mutableState.update {
            it.copy(
                loading = false,
                thread = null,
                replies = emptyList(),
                replyCursor = null,
                repliesHasMore = false,
                loadingReplies = false,
                loadingMoreReplies = false,
                sendingReply = false,
                error = null,
                isStaff = false,
                isRefreshing = false,
                requiresLogin = true,
            )
        }
    }

    /**
     * Requests one page of up to 30 replies. A null cursor means the first page. append chooses
     * between extending or replacing the list. keepRefreshing marks a call that owns isRefreshing
     * and must clear it. Both outcomes clear loading, loadingReplies and loadingMoreReplies,
     * whichever the caller set.
     */
    private suspend fun fetchThread(cursor: String?, append: Boolean, keepRefreshing: Boolean) {
        // This check repeats the callers' guard because loadMore reaches here without checking the
        // token itself.
        if (prefs.accessToken.isBlank()) { clearState(); return }
        // When appending, loadingReplies stays untouched, because loadMore has already set
        // loadingMoreReplies and the list should not look like a full reload.
        if (!append) {
            mutableState.update { it.copy(loadingReplies = true) }
        }
        // The status filter reaches the server only for staff; the page cursor goes as the cursor.
        val status = if (state.value.isStaff) state.value.replyStatusFilter else null
        // Sort and filter are read from state at request time, so sortPosts and setStatusFilter
        // must write them before calling this.
        runCatching {
            forumApi.listThreadReplies(threadId, state.value.replySort, status, cursor, 30)
        }.onSuccess { apiTopic ->
            val newPosts = apiTopic.items.orEmpty()
            // A missing page object gives a null cursor and repliesHasMore = false, which makes
            // loadMore a no-op.
            val pg = apiTopic.page
            // Example with parentPost P while appending: current [P, A] plus page [B, P] merges to
            // [P, A, B, P], drops P to get [A, B], then prepends P to give [P, A, B]. Without a
            // parent post, [A, B] plus [B, C] gives [A, B, C], because distinctBy keeps the first
            // copy.
            mutableState.update {
                it.copy(
                    loading = false,
                    // The parent post always stays on top; otherwise duplicates are dropped by id
                    replies = run { val merged = if (append) it.replies + newPosts else newPosts; if (parentPost != null) listOf(parentPost) + merged.filter { p -> p.id != parentPost.id } else merged.distinctBy { p -> p.id } },
                    replyCursor = pg?.nextCursor,
                    repliesHasMore = pg?.hasMore == true,
                    loadingReplies = false,
                    loadingMoreReplies = false,
                    isRefreshing = if (keepRefreshing) false else it.isRefreshing,
                    requiresLogin = false,
                )
            }
        }.onFailure { throwable ->
            screenModelScope.launch { handleForbidden(throwable, prefs) }
            // Replies already loaded stay visible. repliesHasMore is cleared, so loadMore does not
            // retry until a reload. handleForbidden was launched and not awaited, so requiresLogin
            // reads the token as it is at this moment.
            mutableState.update {
                it.copy(
                    loading = false,
                    repliesHasMore = false,
                    loadingReplies = false,
                    loadingMoreReplies = false,
                    isRefreshing = if (keepRefreshing) false else it.isRefreshing,
                    error = throwable.getErrorMessage(),
                    requiresLogin = prefs.accessToken.isBlank(),
                )
            }
        }
    }

    /**
     * Resets the list to parentPost alone and reads the staff flag before the first page, so
     * fetchThread's status-filter decision already uses it. The thread itself is taken from
     * threadInfo and not fetched.
     */
    internal fun launchInitialLoad() {
        screenModelScope.launch {
            if (prefs.accessToken.isBlank()) { clearState(); return@launch }
            mutableState.update {
                it.copy(
                    loading = false,
                    thread = threadInfo,
                    replies = listOfNotNull(parentPost),
                    replyCursor = null,
                    loadingReplies = true,
                    error = null,
                    isStaff = isStaff(prefs),
                    threadRemoved = false,
                    requiresLogin = false,
                )
            }
            fetchThread(cursor = null, append = false, keepRefreshing = false)
        }
    }

    /**
     * Links are sanitized on the way in; sendReply sanitizes them again when sending.
     */
    fun setLinkedMangas(list: List<MangaBookmark>) {
        mutableState.update { it.copy(replyLinkedMangas = list.sanitizeOptions()) }
    }

    /**
     * Nothing changes locally. Success reloads from the first page, which drops any extra pages
     * loaded by loadMore.
     */
    fun setReplyStatus(replyId: String, status: String) {
        screenModelScope.launch {
            runCatching {
                forumApi.updateReplyStatus(replyId, StatusResult(status))
            }.onSuccess {
                refreshPosts()
            }.onFailure { throwable ->
                screenModelScope.launch { handleForbidden(throwable, prefs) }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    /**
     * Any value other than these three is ignored without touching state. The sort is written
     * before the launch so fetchThread reads the new value. The list is emptied, parentPost
     * included, until fetchThread puts it back with the new page.
     */
    fun sortPosts(sort: String) {
        if (sort !in setOf("newest", "oldest", "hot")) return
        mutableState.update { it.copy(replySort = sort) }
        screenModelScope.launch {
            if (prefs.accessToken.isBlank()) { clearState(); return@launch }
            mutableState.update { it.copy(loadingReplies = true, replies = emptyList(), replyCursor = null, error = null) }
            fetchThread(cursor = null, append = false, keepRefreshing = false)
        }
    }

    /**
     * Any value is accepted, including null for no filter. The list is always reloaded, even
     * though fetchThread sends the filter only for staff.
     */
    fun setStatusFilter(value: String?) {
        mutableState.update { it.copy(replyStatusFilter = value) }
        screenModelScope.launch {
            if (prefs.accessToken.isBlank()) { clearState(); return@launch }
            mutableState.update { it.copy(loadingReplies = true, replies = emptyList(), replyCursor = null, error = null) }
            fetchThread(cursor = null, append = false, keepRefreshing = false)
        }
    }

    /**
     * Choosing a target, or clearing it with null for a top-level reply, always throws away the
     * current draft text.
     */
    fun setReplyTarget(targetId: String?, targetName: String?) {
        mutableState.update { it.copy(replyDraft = "", replyTargetId = targetId, replyTargetName = targetName) }
    }

    /**
     * Works like setReplyStatus but on the whole thread; success triggers a full refreshPosts.
     */
    fun updateThreadStatus(status: String) {
        screenModelScope.launch {
            runCatching {
                forumApi.updateThreadStatus(threadId, StatusResult(status))
            }.onSuccess {
                refreshPosts()
            }.onFailure { throwable ->
                screenModelScope.launch { handleForbidden(throwable, prefs) }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    /**
     * These small setters clear a one-off flag or message after the screen has shown it.
     */
    fun clearError() = mutableState.update { it.copy(error = null) }
    fun clearLinkedMangas() = mutableState.update { it.copy(replyLinkedMangas = emptyList()) }
    fun clearSnackbarMessage() = mutableState.update { it.copy(snackbarMessage = null) }
    fun clearNotice() = mutableState.update { it.copy(threadRemoved = false) }

    /**
     * isDeleting is cleared in finally, so it drops on failure and on cancellation too.
     * refreshPosts starts its own coroutine, so isDeleting goes false before that reload finishes.
     */
    fun deleteReply(replyId: String) {
        screenModelScope.launch {
            mutableState.update { it.copy(isDeleting = true) }
            try {
                runCatching {
                    forumApi.deleteReply(replyId)
                }.onSuccess {
                    mutableState.update { it.copy(error = null, snackbarMessage = context.getString(R.string.community_reply_deleted)) }
                    refreshPosts()
                }.onFailure { throwable ->
                    screenModelScope.launch { handleForbidden(throwable, prefs) }
                    mutableState.update { it.copy(error = throwable.getErrorMessage()) }
                }
            } finally {
                mutableState.update { it.copy(isDeleting = false) }
            }
        }
    }

    /**
     * Same isDeleting handling as deleteReply. The screen reacts to threadRemoved, and clearNotice
     * resets it.
     */
    fun deleteThread() {
        screenModelScope.launch {
            mutableState.update { it.copy(isDeleting = true) }
            try {
                runCatching {
                    forumApi.deleteThread(threadId)
                }.onSuccess {
                    // Success only raises threadRemoved; nothing is reloaded.
                    mutableState.update { it.copy(threadRemoved = true) }
                }.onFailure { throwable ->
                    screenModelScope.launch { handleForbidden(throwable, prefs) }
                    mutableState.update { it.copy(error = throwable.getErrorMessage()) }
                }
            } finally {
                mutableState.update { it.copy(isDeleting = false) }
            }
        }
    }

    /**
     * Does nothing while any load or refresh is running, when no pages remain, or when there is no
     * cursor. Example: repliesHasMore true, cursor "c2" and all flags false fetches the page at
     * "c2" and appends it. The cursor comes from the snapshot taken before launch.
     */
    fun loadMore() {
        val current = state.value
        if (current.loadingReplies || current.loading || current.loadingMoreReplies || current.isRefreshing || !current.repliesHasMore || current.replyCursor == null) return
        screenModelScope.launch {
            mutableState.update { it.copy(loadingMoreReplies = true) }
            fetchThread(cursor = current.replyCursor, append = true, keepRefreshing = false)
        }
    }

    fun setInputText(text: String) = mutableState.update { it.copy(replyDraft = text) }

    /**
     * Full reload. The list drops back to parentPost alone, and the loading flag goes up only when
     * no thread is known yet.
     */
    fun refreshPosts() {
        screenModelScope.launch {
            if (prefs.accessToken.isBlank()) { clearState(); return@launch }
            mutableState.update {
                it.copy(
                    loading = it.thread == null,
                    replies = listOfNotNull(parentPost),
                    replyCursor = null,
                    loadingReplies = true,
                    error = null,
                    isStaff = isStaff(prefs),
                    threadRemoved = false,
                    requiresLogin = false,
                )
            }
            // The thread is fetched in a child coroutine alongside the replies. A failure here is
            // ignored silently, so errors reach the screen only through fetchThread.
            screenModelScope.launch {
                runCatching { forumApi.getThread(threadId) }
                    .onSuccess { thread -> mutableState.update { it.copy(thread = thread) } }
            }
            fetchThread(cursor = null, append = false, keepRefreshing = false)
        }
    }

    /**
     * Pull-to-refresh variant. The current replies and cursor stay on screen, and isRefreshing
     * blocks loadMore until fetchThread, called with keepRefreshing, clears it. The first page
     * then replaces the list.
     */
    fun reloadAll() {
        screenModelScope.launch {
            if (prefs.accessToken.isBlank()) { clearState(); return@launch }
            mutableState.update {
                it.copy(
                    loadingReplies = true,
                    error = null,
                    isStaff = isStaff(prefs),
                    isRefreshing = true,
                    threadRemoved = false,
                    requiresLogin = false,
                )
            }
            screenModelScope.launch {
                runCatching { forumApi.getThread(threadId) }
                    .onSuccess { thread -> mutableState.update { it.copy(thread = thread) } }
            }
            fetchThread(cursor = null, append = false, keepRefreshing = true)
        }
    }

    /**
     * An entry is removed only if both sourceKey and mangaUrl are equal; a null argument matches
     * only a null field.
     */
    fun removeAttachment(sourceKey: String?, mangaUrl: String?) =
        mutableState.update { cur -> cur.copy(replyLinkedMangas = cur.replyLinkedMangas.filterNot { it.sourceKey == sourceKey && it.mangaUrl == mangaUrl }) }

    /**
     * Checks run before the launch: a blank token clears state, a send in flight or a draft that
     * is blank after trimming does nothing. The snapshot in current supplies text, target and
     * attachments, so edits typed during the send are not included and are cleared on success.
     */
    fun sendReply(imageUrls: List<String>, onSent: () -> Unit) {
        val current = state.value
        if (prefs.accessToken.isBlank()) { clearState(); return }
        if (current.sendingReply) return
        val body = current.replyDraft.trim()
        if (body.isEmpty()) return
        val attachments = current.replyLinkedMangas.sanitizeOptions()

        screenModelScope.launch {
            mutableState.update { it.copy(sendingReply = true, error = null) }
            val parentReplyId = current.replyTargetId

            runCatching {
                // When isLoggedIn(prefs) is false, imageUrls is replaced by an empty list.
                val payload = CommunityCreateReplyRequest(
                    content = body,
                    parentReplyId = parentReplyId,
                    replyToUserId = null,
                    linkedMangas = attachments,
                    imageUrls = if (!isLoggedIn(prefs)) emptyList() else imageUrls,
                )
                forumApi.createReply(threadId, payload)
            }.onSuccess { newPost ->
                mutableState.update {
                    // The new reply is merged locally instead of reloading. A top-level reply is
                    // appended at the end whatever the sort. A nested reply increases its parent's
                    // replyCount and adds itself to previewReplies, capped at 3. Example: a parent
                    // with null count and previews [a, b, c] becomes count 1 with previews still
                    // [a, b, c]. If the parent is not loaded, nothing changes.
                    val updatedPosts = if (newPost.parentReplyId == null) {
                        it.replies + newPost
                    } else {
                        it.replies.map { post ->
                            if (post.id == newPost.parentReplyId) {
                                post.copy(
                                    replyCount = (post.replyCount ?: 0) + 1,
                                    previewReplies = (post.previewReplies.orEmpty() + newPost).take(3),
                                )
                            } else {
                                post
                            }
                        }
                    }
                    it.copy(
                        replyDraft = "",
                        replyTargetId = null,
                        replyTargetName = null,
                        replyLinkedMangas = emptyList(),
                        sendingReply = false,
                        replies = updatedPosts,
                    )
                }
                // onSent runs only after a successful send, once the cleared draft is in state.
                onSent()
            }.onFailure { throwable ->
                screenModelScope.launch { handleForbidden(throwable, prefs) }
                mutableState.update { it.copy(sendingReply = false, error = throwable.getErrorMessage()) }
            }
        }
    }

    /**
     * Same pattern as updateThreadStatus: toggle on the server, then refreshPosts on success.
     */
    fun setFeatured(featured: Boolean) {
        screenModelScope.launch {
            runCatching {
                forumApi.setThreadFeatured(threadId, Toggle(featured))
            }.onSuccess {
                refreshPosts()
            }.onFailure { throwable ->
                screenModelScope.launch { handleForbidden(throwable, prefs) }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    /**
     * Identical to setFeatured but for the pinned flag.
     */
    fun setPinned(pinned: Boolean) {
        screenModelScope.launch {
            runCatching {
                forumApi.setThreadPinned(threadId, Toggle(pinned))
            }.onSuccess {
                refreshPosts()
            }.onFailure { throwable ->
                screenModelScope.launch { handleForbidden(throwable, prefs) }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    /**
     * Whether to like or unlike depends on the likedByMe value loaded in state. Nothing happens if
     * no thread is loaded.
     */
    fun likeThread() {
        screenModelScope.launch {
            val thread = state.value.thread ?: return@launch
            val liked = thread.likedByMe == true
            runCatching {
                if (liked) forumApi.unlikeThread(threadId)
                else forumApi.likeThread(threadId)
            }.onSuccess { response ->
                mutableState.update { cur ->
                    val info = cur.thread ?: return@update cur
                    // Server values win. Otherwise the flag flips, and the count moves by one with
                    // a floor of 0. Example: likeCount 0 and an unlike with no count in the
                    // response gives 0, not -1.
                    val nowLiked = response.active ?: !liked
                    cur.copy(
                        thread = info.copy(
                            likeCount = response.count ?: ((info.likeCount ?: 0) + (if (nowLiked) 1 else -1)).coerceAtLeast(0),
                            likedByMe = nowLiked,
                        ),
                    )
                }
            }.onFailure { throwable ->
                screenModelScope.launch { handleForbidden(throwable, prefs) }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    /**
     * Toggles favoritedByMe the same way likeThread toggles likes. An update that finds the thread
     * cleared leaves state unchanged.
     */
    fun favoriteThread() {
        screenModelScope.launch {
            val thread = state.value.thread ?: return@launch
            val liked = thread.favoritedByMe == true
            runCatching {
                if (liked) forumApi.unfavoriteThread(threadId)
                else forumApi.favoriteThread(threadId)
            }.onSuccess { response ->
                mutableState.update { cur ->
                    val info = cur.thread ?: return@update cur
                    // response.active is taken as the new favourite value; the count fallback works
                    // the same as for likes.
                    val nowDisliked = response.active ?: !liked
                    cur.copy(
                        thread = info.copy(
                            favoriteCount = response.count ?: ((info.favoriteCount ?: 0) + (if (nowDisliked) 1 else -1)).coerceAtLeast(0),
                            favoritedByMe = nowDisliked,
                        ),
                    )
                }
            }.onFailure { throwable ->
                screenModelScope.launch { handleForbidden(throwable, prefs) }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    /**
     * nowLiked holds the state before the call, so true sends an unlike. With no count in the
     * response, likeCount keeps its old value and is not adjusted locally.
     */
    fun likeReply(replyId: String) {
        screenModelScope.launch {
            val reply = state.value.replies.find { it.id == replyId } ?: return@launch
            val nowLiked = reply.likedByMe == true
            runCatching {
                if (nowLiked) forumApi.unlikeReply(replyId) else forumApi.likeReply(replyId)
            }.onSuccess { resp ->
                mutableState.update { cur ->
                    var updated = cur.replies.map {
                        if (it.id == replyId) it.copy(likeCount = resp.count ?: it.likeCount, likedByMe = resp.active ?: !nowLiked) else it
                    }
                    // "hot" ordering depends on votes, so it is re-applied after a change
                    if (cur.replySort == "hot") {
                        // Hot order: more likes first, then more replies, then id ascending.
                        // Example: (5 likes, 1 reply) ranks above (5, 0), which ranks above (2,
                        // 9).
                        updated = updated.sortedWith(
                            compareByDescending<CommunityPost> { it.likeCount ?: 0 }
                                .thenByDescending { it.replyCount ?: 0 }
                                .thenBy { it.id },
                        )
                        // After sorting, parentPost is moved back to the front, matching
                        // fetchThread's ordering rule.
                        if (parentPost != null) updated = updated.filter { p -> p.id == parentPost.id } + updated.filter { p -> p.id != parentPost.id }
                    }
                    cur.copy(replies = updated)
                }
            }.onFailure { throwable ->
                screenModelScope.launch { handleForbidden(throwable, prefs) }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }
}
