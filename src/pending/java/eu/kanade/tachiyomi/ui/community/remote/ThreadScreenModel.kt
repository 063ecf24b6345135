package eu.kanade.tachiyomi.ui.community.remote

import account.CommunityThreadService
import android.content.Context
import android.widget.Toast
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.user.UserSessionStore
import app.model.CommunityPost
import app.model.ForumApi2
import app.model.Item3
import app.model.MangaBookmark
import app.model.PostRequest
import app.model.StatusResult
import app.model.Toggle
import forum.sanitizeOptions
import i18n.StringKeys
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import strings.StringResolver
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Screen model for one thread's replies. The first state already shows parentPost, if given, so
 * the screen is not empty before the first page arrives. Dependencies default to Injekt and
 * getCommunityApi.
 */
class ThreadScreenModel(
    private val threadId: String,
    private val threadInfo: Item3? = null,
    private val parentPost: CommunityPost? = null,
    private val context: Context = Injekt.get(),
    private val forumApi: ForumApi2 = getCommunityApi(),
    private val prefs: UserSessionStore = Injekt.get(),
    private val userRepository: CommunityThreadService = Injekt.get(),
) : StateScreenModel<CommunityThreadUiState>(
    CommunityThreadUiState(
        threadInfo = threadInfo,
        posts = listOfNotNull(parentPost),
        isLoading = threadInfo != null,
    ),
) {

    init {
        screenModelScope.launch {
            userRepository.currentUser.collect { user ->
            }
        }
        // With threadInfo passed in, only replies are fetched. Without it, refreshPosts also loads
        // the thread header through getThread.
        if (threadInfo != null) {
            launchInitialLoad()
        } else {
            refreshPosts()
        }
    }

    /**
     * Runs whenever the access token is blank. It drops all loaded content and sets requiresLogin,
     * so the screen shows a login prompt instead of stale posts.
     */
    private fun clearState() {
        mutableState.update {
            it.copy(
                isThreadLoading = false,
                threadInfo = null,
                posts = emptyList(),
                nextCursor = null,
                hasMore = false,
                isLoading = false,
                isLoadingMore = false,
                isSending = false,
                error = null,
                isLoggedIn = false,
                isRefreshing = false,
                requiresLogin = true,
            )
        }
    }

    /**
     * cursor is the next-page cursor. append=true adds the page to the current list, and
     * append=false replaces it. Only keepRefreshing=true clears isRefreshing; otherwise that flag
     * is left as it was. On failure the current posts stay, but hasMore becomes false, so loadMore
     * stops until a reload.
     */
    private suspend fun fetchThread(cursor: String?, append: Boolean, keepRefreshing: Boolean) {
        if (prefs.accessToken.isBlank()) { clearState(); return }
        if (!append) {
            mutableState.update { it.copy(isLoading = true) }
        }
        // The state's own cursor is sent only when isPaged is set, alongside the page cursor
        // argument.
        val currentCursor = if (state.value.isPaged) state.value.cursor else null
        runCatching {
            // Pages hold 30 replies.
            forumApi.listThreadReplies(threadId, state.value.sort, currentCursor, cursor, 30)
        }.onSuccess { apiTopic ->
            val newPosts = apiTopic.items.orEmpty()
            val pg = apiTopic.page
            mutableState.update {
                // Without a parent post and with append: posts [a, b] plus page [b, c] gives [a,
                // b, c]. With parent P, only copies of P are removed, so [P, a] plus [P, c] gives
                // [P, a, c].
                it.copy(
                    isThreadLoading = false,
                    // The parent post always stays on top; otherwise duplicates are dropped by id
                    posts = run { val merged = if (append) it.posts + newPosts else newPosts; if (parentPost != null) listOf(parentPost) + merged.filter { p -> p.id != parentPost.id } else merged.distinctBy { p -> p.id } },
                    nextCursor = pg?.nextCursor,
                    hasMore = pg?.hasMore == true,
                    isLoading = false,
                    isLoadingMore = false,
                    isRefreshing = if (keepRefreshing) false else it.isRefreshing,
                    requiresLogin = false,
                )
            }
        }.onFailure { throwable ->
            screenModelScope.launch { Toast.makeText(context, throwable.getErrorMessage(), Toast.LENGTH_SHORT).show() }
            // requiresLogin is recomputed from the token, so a token cleared during the request
            // leads to the login prompt.
            mutableState.update {
                it.copy(
                    isThreadLoading = false,
                    hasMore = false,
                    isLoading = false,
                    isLoadingMore = false,
                    isRefreshing = if (keepRefreshing) false else it.isRefreshing,
                    error = throwable.getErrorMessage(),
                    requiresLogin = prefs.accessToken.isBlank(),
                )
            }
        }
    }

    private fun launchInitialLoad() {
        screenModelScope.launch {
            if (prefs.accessToken.isBlank()) { clearState(); return@launch }
            mutableState.update {
                it.copy(
                    isThreadLoading = false,
                    threadInfo = threadInfo,
                    posts = listOfNotNull(parentPost),
                    nextCursor = null,
                    isLoading = true,
                    error = null,
                    isLoggedIn = isLoggedIn(prefs),
                    isThreadDeleted = false,
                    requiresLogin = false,
                )
            }
            // The state is set before the request in the same coroutine, so isLoading is already
            // true when the fetch starts.
            fetchThread(cursor = null, append = false, keepRefreshing = false)
        }
    }

    fun setImages(list: List<MangaBookmark>) {
        mutableState.update { it.copy(attachments = list.sanitizeOptions()) }
    }

    fun setReplyStatus(replyId: String, status: String) {
        screenModelScope.launch {
            runCatching {
                forumApi.updateReplyLike(replyId, StatusResult(status))
            }.onSuccess {
                // Success reloads from the first page, so replies paged in earlier are dropped.
                refreshPosts()
            }.onFailure { throwable ->
                screenModelScope.launch { Toast.makeText(context, throwable.getErrorMessage(), Toast.LENGTH_SHORT).show() }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    fun sortPosts(sort: String) {
        // Unknown sort values are ignored, with no state change and no request.
        if (sort !in setOf("newest", "oldest", "hot")) return
        mutableState.update { it.copy(sort = sort) }
        screenModelScope.launch {
            if (prefs.accessToken.isBlank()) { clearState(); return@launch }
            // The list is emptied and nextCursor nulled so posts in the old order are not shown,
            // and are not appended to by loadMore, while the new order loads.
            mutableState.update { it.copy(isLoading = true, posts = emptyList(), nextCursor = null, error = null) }
            fetchThread(cursor = null, append = false, keepRefreshing = false)
        }
    }

    fun setSearchQuery(value: String?) {
        mutableState.update { it.copy(searchQuery = value) }
        screenModelScope.launch {
            if (prefs.accessToken.isBlank()) { clearState(); return@launch }
            mutableState.update { it.copy(isLoading = true, posts = emptyList(), nextCursor = null, error = null) }
            fetchThread(cursor = null, append = false, keepRefreshing = false)
        }
    }

    fun setFormFields(form: String?, title: String?) {
        // Choosing a reply target always discards the current draft text.
        mutableState.update { it.copy(inputText = "", replyToId = form, formTitle = title) }
    }

    fun updateThreadStatus(status: String) {
        screenModelScope.launch {
            runCatching {
                forumApi.setThreadStatus(threadId, StatusResult(status))
            }.onSuccess {
                refreshPosts()
            }.onFailure { throwable ->
                screenModelScope.launch { Toast.makeText(context, throwable.getErrorMessage(), Toast.LENGTH_SHORT).show() }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    fun clearError() = mutableState.update { it.copy(error = null) }
    fun clearSelectedImages() = mutableState.update { it.copy(attachments = emptyList()) }
    fun resetLoading() = mutableState.update { it.copy(userMessage = null) }
    fun clearNotice() = mutableState.update { it.copy(isThreadDeleted = false) }

    fun deleteReply(replyId: String) {
        screenModelScope.launch {
            // The flag is cleared in finally, so it resets on failure and on cancellation too.
            mutableState.update { it.copy(threadActionInProgress = true) }
            try {
                runCatching {
                    forumApi.deleteReply(replyId)
                }.onSuccess {
                    mutableState.update { it.copy(error = null, userMessage = StringResolver.getString(context, StringKeys.replyDeleted)) }
                    refreshPosts()
                }.onFailure { throwable ->
                    screenModelScope.launch { Toast.makeText(context, throwable.getErrorMessage(), Toast.LENGTH_SHORT).show() }
                    mutableState.update { it.copy(error = throwable.getErrorMessage()) }
                }
            } finally {
                mutableState.update { it.copy(threadActionInProgress = false) }
            }
        }
    }

    fun deleteThread() {
        screenModelScope.launch {
            mutableState.update { it.copy(threadActionInProgress = true) }
            try {
                runCatching {
                    forumApi.deleteThread(threadId)
                }.onSuccess {
                    // Success only raises isThreadDeleted; nothing is reloaded.
                    mutableState.update { it.copy(isThreadDeleted = true) }
                }.onFailure { throwable ->
                    screenModelScope.launch { Toast.makeText(context, throwable.getErrorMessage(), Toast.LENGTH_SHORT).show() }
                    mutableState.update { it.copy(error = throwable.getErrorMessage()) }
                }
            } finally {
                mutableState.update { it.copy(threadActionInProgress = false) }
            }
        }
    }

    fun loadMore() {
        val current = state.value
        // This is a no-op while any load is running, when there are no more pages, or when the
        // cursor is null. current is captured before launching, so the cursor sent is the one that
        // was checked.
        if (current.isLoading || current.isThreadLoading || current.isLoadingMore || current.isRefreshing || !current.hasMore || current.nextCursor == null) return
        screenModelScope.launch {
            mutableState.update { it.copy(isLoadingMore = true) }
            fetchThread(cursor = current.nextCursor, append = true, keepRefreshing = false)
        }
    }

    fun setInputText(text: String) = mutableState.update { it.copy(inputText = text) }

    fun refreshPosts() {
        screenModelScope.launch {
            if (prefs.accessToken.isBlank()) { clearState(); return@launch }
            mutableState.update {
                it.copy(
                    isThreadLoading = it.threadInfo == null,
                    posts = listOfNotNull(parentPost),
                    nextCursor = null,
                    isLoading = true,
                    error = null,
                    isLoggedIn = isLoggedIn(prefs),
                    isThreadDeleted = false,
                    requiresLogin = false,
                )
            }
            // This is a separate child coroutine, so the header and the replies load at the same
            // time. A failure here is ignored, and the previous threadInfo stays.
            screenModelScope.launch {
                runCatching { forumApi.getThread(threadId) }
                    .onSuccess { thread -> mutableState.update { it.copy(threadInfo = thread) } }
            }
            fetchThread(cursor = null, append = false, keepRefreshing = false)
        }
    }

    fun reloadAll() {
        screenModelScope.launch {
            if (prefs.accessToken.isBlank()) { clearState(); return@launch }
            // Unlike refreshPosts, current posts stay visible under the refresh indicator until
            // fetchThread replaces them.
            mutableState.update {
                it.copy(
                    isLoading = true,
                    error = null,
                    isLoggedIn = isLoggedIn(prefs),
                    isRefreshing = true,
                    isThreadDeleted = false,
                    requiresLogin = false,
                )
            }
            screenModelScope.launch {
                runCatching { forumApi.getThread(threadId) }
                    .onSuccess { thread -> mutableState.update { it.copy(threadInfo = thread) } }
            }
            fetchThread(cursor = null, append = false, keepRefreshing = true)
        }
    }

    /**
     * An attachment is removed only when both keys match; null matches null.
     */
    fun removeAttachment(sourceKey: String?, mangaUrl: String?) =
        mutableState.update { cur -> cur.copy(attachments = cur.attachments.filterNot { it.sourceKey == sourceKey && it.mangaUrl == mangaUrl }) }

    fun sendReply(imageUrls: List<String>, onSent: () -> Unit) {
        val current = state.value
        // These checks run on the caller's thread, before launching. Whitespace-only text is never
        // sent.
        if (prefs.accessToken.isBlank()) { clearState(); return }
        if (current.isSending) return
        val body = current.inputText.trim()
        if (body.isEmpty()) return
        val attachments = current.attachments.sanitizeOptions()

        screenModelScope.launch {
            mutableState.update { it.copy(isSending = true, error = null) }
            // replyToId comes from the snapshot taken at call time, not from later state.
            val parentReplyId = current.replyToId

            runCatching {
                // Image URLs are sent only when logged in; otherwise the list is empty.
                val payload = PostRequest(
                    formTitle = body,
                    parentId = parentReplyId,
                    charCount = null,
                    formTags = attachments,
                    images = if (!isLoggedIn(prefs)) emptyList() else imageUrls,
                )
                forumApi.postReply(threadId, payload)
            }.onSuccess { newPost ->
                mutableState.update {
                    // A top-level reply is appended at the end whatever the sort. A nested reply
                    // bumps its parent's replyCount, and the preview keeps at most 3 replies. With
                    // [r1, r2, r3] plus new, the preview stays [r1, r2, r3]. If the parent is not
                    // loaded, posts are unchanged.
                    val updatedPosts = if (newPost.replyToId == null) {
                        it.posts + newPost
                    } else {
                        it.posts.map { post ->
                            if (post.id == newPost.replyToId) {
                                post.copy(
                                    replyCount = (post.replyCount ?: 0) + 1,
                                    replies = (post.replies.orEmpty() + newPost).take(3),
                                )
                            } else {
                                post
                            }
                        }
                    }
                    it.copy(
                        inputText = "",
                        replyToId = null,
                        formTitle = null,
                        attachments = emptyList(),
                        isSending = false,
                        posts = updatedPosts,
                    )
                }
                // Called only after the draft and attachments are cleared.
                onSent()
            }.onFailure { throwable ->
                screenModelScope.launch { Toast.makeText(context, throwable.getErrorMessage(), Toast.LENGTH_SHORT).show() }
                mutableState.update { it.copy(isSending = false, error = throwable.getErrorMessage()) }
            }
        }
    }

    fun setSubscribed(subscribed: Boolean) {
        screenModelScope.launch {
            runCatching {
                forumApi.setThreadSubscribed(threadId, Toggle(subscribed))
            }.onSuccess {
                refreshPosts()
            }.onFailure { throwable ->
                screenModelScope.launch { Toast.makeText(context, throwable.getErrorMessage(), Toast.LENGTH_SHORT).show() }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    fun setFavorite(favorite: Boolean) {
        screenModelScope.launch {
            runCatching {
                forumApi.reportThread(threadId, Toggle(favorite))
            }.onSuccess {
                refreshPosts()
            }.onFailure { throwable ->
                screenModelScope.launch { Toast.makeText(context, throwable.getErrorMessage(), Toast.LENGTH_SHORT).show() }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    fun likeThread() {
        screenModelScope.launch {
            val thread = state.value.threadInfo ?: return@launch
            // This toggles: an existing like is removed, otherwise a like is added.
            val liked = thread.liked == true
            runCatching {
                if (liked) forumApi.removeThreadVote(threadId)
                else forumApi.likeThread(threadId)
            }.onSuccess { response ->
                mutableState.update { cur ->
                    val info = cur.threadInfo ?: return@update cur
                    // Server values win. Otherwise the state flips and the count moves by one,
                    // floored at 0. Example: likeCount null and unliking gives 0 - 1, coerced to
                    // 0.
                    val nowLiked = response.liked ?: !liked
                    cur.copy(
                        threadInfo = info.copy(
                            likeCount = response.count ?: ((info.likeCount ?: 0) + (if (nowLiked) 1 else -1)).coerceAtLeast(0),
                            liked = nowLiked,
                        ),
                    )
                }
            }.onFailure { throwable ->
                screenModelScope.launch { Toast.makeText(context, throwable.getErrorMessage(), Toast.LENGTH_SHORT).show() }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    fun dislikeThread() {
        screenModelScope.launch {
            val thread = state.value.threadInfo ?: return@launch
            val liked = thread.disliked == true
            runCatching {
                if (liked) forumApi.removeThreadPin(threadId)
                else forumApi.pinThread(threadId)
            }.onSuccess { response ->
                mutableState.update { cur ->
                    val info = cur.threadInfo ?: return@update cur
                    // response.liked is taken as the new disliked value; the count fallback works
                    // the same as for likes.
                    val nowDisliked = response.liked ?: !liked
                    cur.copy(
                        threadInfo = info.copy(
                            dislikeCount = response.count ?: ((info.dislikeCount ?: 0) + (if (nowDisliked) 1 else -1)).coerceAtLeast(0),
                            disliked = nowDisliked,
                        ),
                    )
                }
            }.onFailure { throwable ->
                screenModelScope.launch { Toast.makeText(context, throwable.getErrorMessage(), Toast.LENGTH_SHORT).show() }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    fun likeReply(replyId: String) {
        screenModelScope.launch {
            val reply = state.value.posts.find { it.id == replyId } ?: return@launch
            // nowLiked holds the reply's state before the call; true means the vote is removed.
            // Only top-level posts are searched, so nested preview replies return early here.
            val nowLiked = reply.liked == true
            runCatching {
                if (nowLiked) forumApi.removeReplyVote(replyId) else forumApi.likeReply(replyId)
            }.onSuccess { resp ->
                mutableState.update { cur ->
                    var updated = cur.posts.map {
                        // A missing count keeps the old count unchanged rather than estimating
                        // one.
                        if (it.id == replyId) it.copy(likeCount = resp.count ?: it.likeCount, liked = resp.liked ?: !nowLiked) else it
                    }
                    // "hot" ordering depends on votes, so it is re-applied after a change
                    if (cur.sort == "hot") {
                        // Ties on likes break by reply count, then by id, so equal posts keep a
                        // stable order.
                        updated = updated.sortedWith(
                            compareByDescending<CommunityPost> { it.likeCount ?: 0 }
                                .thenByDescending { it.replyCount ?: 0 }
                                .thenBy { it.id },
                        )
                    }
                    cur.copy(posts = updated)
                }
            }.onFailure { throwable ->
                screenModelScope.launch { Toast.makeText(context, throwable.getErrorMessage(), Toast.LENGTH_SHORT).show() }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }
}
