/*
 * Keeps the thread feed for one board in a state flow: it loads pages of 20 threads from the board
 * API, appends later pages by cursor, and applies moderation and reaction actions to single
 * threads. Every load first checks the session access token, and a blank token clears the list and
 * sets requiresLogin instead of calling the API. Delete, status, pin and feature actions reload
 * the first page afterwards through fetchLatestThreads, while like and favorite patch the matching
 * thread in place from the API reply. Thread events for this board and login-state changes both
 * trigger a refresh, and a screen can defer one with markRefreshPending and refreshIfPending.
 */
package eu.kanade.tachiyomi.ui.community.remote

import android.app.Application as Context
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.user.UserSessionStore
import jb.CommunityThreadService
import eu.kanade.tachiyomi.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import app.dto.CommunityApi2
import app.dto.CommunityToggleFlagRequest
import app.dto.CommunityUpdateContentStatusRequest

/**
 * boardId selects both the board sent to listBoardThreads and which thread events count as
 * belonging to this feed.
 */
class BoardScreenModel(
    private val boardId: String,
    private val context: Context = Injekt.get(),
) : StateScreenModel<CommunityThreadFeedState>(CommunityThreadFeedState()) {
    private val boardApi: CommunityApi2 = getCommunityService()
    internal val userSession: UserSessionStore = Injekt.get()
    private val repository: CommunityThreadService = Injekt.get()

    init {
        screenModelScope.launch {
            // Only events whose data has scope "boards" and an id equal to this boardId start a
            // full refresh; all others are dropped.
            repository.threadEvents().collect { update ->
                update.takeIf { it.data["scope"] == "boards" && it.data["id"] == boardId }
                    ?.let { refreshThreads() }
            }
        }

        screenModelScope.launch {
            // A logout clears the feed; a login reloads it when it was waiting for one.
            repository.loginState().collect(RefreshStateCollector(this@BoardScreenModel))
        }

        screenModelScope.launch {
            if (userSession.accessToken.isBlank()) {
                clearThreads()
            } else {
                // The staff flag is written before loadThreads runs because loadThreads reads
                // isStaff from state to decide whether to send the status filter on this first
                // request.
                mutableState.update {
                    it.copy(
                        loading = true,
                        isStaff = isStaff(userSession),
                        requiresLogin = false,
                    )
                }
                loadThreads()
            }
        }
    }

    /**
     * Plain field outside the UI state: markRefreshPending sets it and refreshIfPending consumes
     * it once.
     */
    private var requiresRefresh = false

    fun clearError() = mutableState.update { it.copy(error = null) }

    fun clearSnackbarMessage() = mutableState.update { it.copy(snackbarMessage = null) }

    fun deleteThread(threadId: String) {
        screenModelScope.launch {
            mutableState.update { it.copy(isDeleting = true) }
            // The finally resets isDeleting after either outcome, and on success only after the
            // reload below has finished.
            try {
                runCatching {
                    boardApi.deleteThread(threadId)
                }.onSuccess {
                    mutableState.update { it.copy(error = null) }
                    // The snackbar is set after the reload returns, and it is set even when that
                    // reload fails and writes an error instead.
                    fetchLatestThreads()
                    mutableState.update {
                        it.copy(
                            snackbarMessage = context.getString(R.string.community_thread_deleted),
                        )
                    }
                }.onFailure { throwable ->
                    screenModelScope.launch { handleForbidden(throwable, userSession) }
                    // handleForbidden runs in its own coroutine, so the error message is written
                    // without waiting for it.
                    mutableState.update { it.copy(error = throwable.getErrorMessage()) }
                }
            } finally {
                mutableState.update { it.copy(isDeleting = false) }
            }
        }
    }

    fun loadNextPage() {
        val snapshot = state.value

        // Skips when a page load is already running, the server reported no more pages, or there
        // is no cursor. The snapshot is taken here, so the cursor used is the one current at call
        // time.
        if (snapshot.loadingMore || !snapshot.hasMore || snapshot.nextCursor == null) return

        screenModelScope.launch {
            mutableState.update { it.copy(loadingMore = true) }
            loadThreads(
                cursor = snapshot.nextCursor,
                append = true,
                refreshAfterFetch = false,
            )
        }
    }

    fun refreshThreads() {
        screenModelScope.launch {
            if (userSession.accessToken.isBlank()) {
                clearThreads()
                return@launch
            }

            // The list and cursor are emptied up front; refreshAfterFetch = true makes loadThreads
            // clear isRefreshing when the request ends, on success or failure.
            mutableState.update {
                it.copy(
                    threads = emptyList(),
                    nextCursor = null,
                    error = null,
                    isStaff = isStaff(userSession),
                    isRefreshing = true,
                    requiresLogin = false,
                )
            }
            loadThreads(refreshAfterFetch = true)
        }
    }

    fun refreshIfPending() {
        if (!requiresRefresh) return
        // The flag is cleared before refreshing, so a second call does not refresh again.
        requiresRefresh = false
        refreshThreads()
    }

    fun markRefreshPending() {
        requiresRefresh = true
    }

    fun setSortOrder(sort: String) {
        // The sort is stored even when logged out, and clearThreads leaves it untouched, so it
        // applies to the first load after login.
        mutableState.update { it.copy(sort = sort) }
        screenModelScope.launch {
            if (userSession.accessToken.isBlank()) {
                clearThreads()
                return@launch
            }

            mutableState.update {
                it.copy(
                    loading = true,
                    threads = emptyList(),
                    nextCursor = null,
                    error = null,
                    isStaff = isStaff(userSession),
                    requiresLogin = false,
                )
            }
            loadThreads()
        }
    }

    fun setStatusFilter(status: String?) {
        // A null status means no filter; loadThreads sends the value only when isStaff is true, so
        // for other users it changes nothing in the request.
        mutableState.update { it.copy(statusFilter = status) }
        screenModelScope.launch {
            if (userSession.accessToken.isBlank()) {
                clearThreads()
                return@launch
            }

            mutableState.update {
                it.copy(
                    loading = true,
                    threads = emptyList(),
                    nextCursor = null,
                    error = null,
                    isStaff = isStaff(userSession),
                    requiresLogin = false,
                )
            }
            loadThreads()
        }
    }

    fun updateThreadStatus(
        threadId: String,
        status: String,
    ) {
        screenModelScope.launch {
            runCatching {
                boardApi.updateThreadStatus(threadId, CommunityUpdateContentStatusRequest(status = status))
            }.onSuccess {
                fetchLatestThreads()
            }.onFailure { throwable ->
                screenModelScope.launch { handleForbidden(throwable, userSession) }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    fun toggleThreadLike(threadId: String) {
        screenModelScope.launch {
            val snapshot = state.value
            val thread = snapshot.threads.find { it.id == threadId } ?: return@launch
            // A null likedByMe counts as not liked.
            val currentlyVoted = thread.likedByMe == true
            runCatching {
                if (currentlyVoted) {
                    boardApi.unlikeThread(threadId)
                } else {
                    boardApi.likeThread(threadId)
                }
            }.onSuccess { state ->
                mutableState.update { currentState ->
                    val updatedThreads =
                        currentState.threads.map {
                            if (it.id == threadId) {
                                // Inside onSuccess, state is the API reply and shadows the model's
                                // state property. Server values win; without them the count is
                                // adjusted locally. Example: likeCount 5, not liked, reply with
                                // null active and count gives likedByMe true and likeCount 6;
                                // unliking with a null count goes from 0 to -1, which is clamped
                                // to 0.
                                val nextVoted = state.active ?: !currentlyVoted
                                it.copy(
                                    likeCount =
                                        state.count
                                            ?: ((it.likeCount ?: 0) + if (nextVoted) 1 else -1).coerceAtLeast(0),
                                    likedByMe = nextVoted,
                                )
                            } else {
                                it
                            }
                        }
                    currentState.copy(threads = updatedThreads)
                }
            }.onFailure { throwable ->
                screenModelScope.launch { handleForbidden(throwable, userSession) }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    fun setThreadPinned(
        threadId: String,
        pinned: Boolean,
    ) {
        screenModelScope.launch {
            runCatching {
                boardApi.setThreadPinned(
                    threadId,
                    CommunityToggleFlagRequest(pinned),
                )
            }.onSuccess {
                fetchLatestThreads()
            }.onFailure { throwable ->
                screenModelScope.launch { handleForbidden(throwable, userSession) }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    fun toggleThreadFavorite(threadId: String) {
        screenModelScope.launch {
            val snapshot = state.value
            val thread = snapshot.threads.find { it.id == threadId } ?: return@launch
            // A null favoritedByMe counts as not favorited.
            val currentlyBookmarked = thread.favoritedByMe == true
            runCatching {
                if (currentlyBookmarked) {
                    boardApi.unfavoriteThread(threadId)
                } else {
                    boardApi.favoriteThread(threadId)
                }
            }.onSuccess { state ->
                mutableState.update { currentState ->
                    val updatedThreads =
                        currentState.threads.map {
                            if (it.id == threadId) {
                                // Same rule as likes: the server's active and count are used when
                                // present; otherwise the flag flips and favoriteCount moves by
                                // one, never below zero.
                                val nextBookmarked = state.active ?: !currentlyBookmarked
                                it.copy(
                                    favoriteCount =
                                        state.count
                                            ?: ((it.favoriteCount ?: 0) + if (nextBookmarked) 1 else -1).coerceAtLeast(0),
                                    favoritedByMe = nextBookmarked,
                                )
                            } else {
                                it
                            }
                        }
                    currentState.copy(threads = updatedThreads)
                }
            }.onFailure { throwable ->
                screenModelScope.launch { handleForbidden(throwable, userSession) }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    fun setThreadFeatured(
        threadId: String,
        featured: Boolean,
    ) {
        screenModelScope.launch {
            runCatching {
                boardApi.setThreadFeatured(
                    threadId,
                    CommunityToggleFlagRequest(featured),
                )
            }.onSuccess {
                fetchLatestThreads()
            }.onFailure { throwable ->
                screenModelScope.launch { handleForbidden(throwable, userSession) }
                mutableState.update { it.copy(error = throwable.getErrorMessage()) }
            }
        }
    }

    private suspend fun loadThreads(
        cursor: String? = null,
        append: Boolean = false,
        refreshAfterFetch: Boolean = false,
    ) {
        if (userSession.accessToken.isBlank()) {
            clearThreads()
            return
        }

        val snapshot = state.value
        val sort = snapshot.sort
        // The status filter is sent only for staff; for everyone else the stored filter is ignored
        // and null is sent.
        val statusFilter = if (snapshot.isStaff) snapshot.statusFilter else null

        runCatching {
            boardApi.listBoardThreads(
                boardId = boardId,
                sort = sort,
                status = statusFilter,
                cursor = cursor,
                limit = 20,
            )
        }.onSuccess { response ->
            val meta = response.page
            // A missing items list is treated as an empty page.
            val threads = response.items.orEmpty()
            // Without page metadata, nextCursor becomes null and hasMore false, so loadNextPage
            // stops paging.
            mutableState.update { current ->
                current.copy(
                    loading = false,
                    loadingMore = false,
                    threads =
                        if (append) {
                            // Appended pages are added after the existing threads in server order;
                            // nothing checks whether an id is already present.
                            current.threads + threads
                        } else {
                            threads
                        },
                    nextCursor = meta?.nextCursor,
                    hasMore = meta?.hasMore == true,
                    isRefreshing = if (refreshAfterFetch) false else current.isRefreshing,
                    requiresLogin = false,
                )
            }
        }.onFailure { throwable ->
            screenModelScope.launch { handleForbidden(throwable, userSession) }
            // On failure the current threads are kept, so a failed next-page load leaves earlier
            // pages visible; requiresLogin becomes true only if the token is blank at this point.
            mutableState.update { current ->
                current.copy(
                    loading = false,
                    loadingMore = false,
                    error = throwable.getErrorMessage(),
                    isRefreshing = if (refreshAfterFetch) false else current.isRefreshing,
                    requiresLogin = userSession.accessToken.isBlank(),
                )
            }
        }
    }

    /**
     * Reloads the first page and replaces the whole list and cursor. Unlike loadThreads, it does
     * not check the token or touch isRefreshing or requiresLogin, and on failure it only sets the
     * error and keeps the list.
     */
    private suspend fun fetchLatestThreads() {
        val snapshot = state.value
        val statusFilter = if (snapshot.isStaff) snapshot.statusFilter else null
        runCatching {
            boardApi.listBoardThreads(
                boardId = boardId,
                sort = snapshot.sort,
                status = statusFilter,
                cursor = null,
                limit = 20,
            )
        }.onSuccess { response ->
            val meta = response.page
            val threads = response.items.orEmpty()
            mutableState.update { current ->
                current.copy(
                    loading = false,
                    loadingMore = false,
                    threads = threads,
                    nextCursor = meta?.nextCursor,
                    hasMore = meta?.hasMore == true,
                )
            }
        }.onFailure { throwable ->
            screenModelScope.launch { handleForbidden(throwable, userSession) }
            mutableState.update { it.copy(error = throwable.getErrorMessage()) }
        }
    }

    /**
     * Resets the feed to the logged-out shape: the staff flag is cleared and requiresLogin set,
     * while sort and statusFilter are left as they are for the next load.
     */
    internal fun clearThreads() {
        mutableState.update {
            it.copy(
                loading = false,
                loadingMore = false,
                threads = emptyList(),
                nextCursor = null,
                hasMore = false,
                error = null,
                isStaff = false,
                isRefreshing = false,
                requiresLogin = true,
            )
        }
    }
}
