/*
 * Drives a paged inbox of likes whose first state comes from totals cached in the stored auth
 * state. loadInitial starts one reset load, and refresh or loadNextPage set a loading flag before
 * loadPage fetches 20 items and either replaces or appends them. markRead sends one id to the
 * server, then marks that item read locally and lowers the unread count. Every successful fetch or
 * read is followed by a session refresh.
 */
package eu.kanade.tachiyomi.ui.community.remote

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import app.dto.CommunityReplyInboxReadRequest
import eu.kanade.tachiyomi.data.user.UserSessionStore as UserPreferences
import eu.kanade.tachiyomi.network.SessionRefresher
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class CommunityLikeInboxScreenModel(
    private val preferences: UserPreferences = Injekt.get(),
) : StateScreenModel<CommunityLikeInboxState>(
    CommunityLikeInboxState(
        total = preferences.getAuthState()?.likeInboxTotal ?: 0,
        unreadTotal = preferences.getAuthState()?.likeInboxUnreadTotal ?: 0,
    ),
) {
    private val api = getCommunityService()
    private var initialized = false
    /**
     * Ids with a read request in flight; a second markRead for the same id is dropped, and the id
     * is removed after success or failure so a failed read can be retried.
     */
    private val pendingReads = mutableSetOf<Long>()

    fun loadInitial() {
        if (initialized) return
        initialized = true
        refresh(reset = true)
    }

    fun refresh(reset: Boolean = false) {
        if (state.value.loading || state.value.isRefreshing) return
        // A non-reset refresh reloads the current page number, and since append is false the list
        // holds only that page afterwards.
        val page = if (reset) 1 else state.value.page
        screenModelScope.launch {
            mutableState.update {
                // The full loading flag is set only for a non-reset refresh on an empty list; a
                // reset shows isRefreshing instead.
                it.copy(
                    loading = !reset && it.items.isEmpty(),
                    isRefreshing = reset,
                    error = null,
                )
            }
            loadPage(page, append = false)
        }
    }

    fun loadNextPage() {
        val snapshot = state.value
        // The snapshot is read before launching, so the requested page is the snapshot's page plus
        // one.
        if (snapshot.loadingMore || snapshot.loading || snapshot.isRefreshing || !snapshot.hasMore) return
        screenModelScope.launch {
            mutableState.update { it.copy(loadingMore = true, error = null) }
            loadPage(snapshot.page + 1, append = true)
        }
    }

    fun markRead(id: Long) {
        val item = state.value.items.find { it.id == id }
        // Only items already read, or being marked, are skipped; an id not in the list still goes
        // to the server.
        if (item?.isRead == true) return
        if (!pendingReads.add(id)) return
        screenModelScope.launch {
            runCatching {
                api.markLikeInboxRead(CommunityReplyInboxReadRequest(ids = listOf(id)))
            }.onSuccess {
                // The unread count is floored at zero so a stale cached total cannot go negative.
                mutableState.update { current ->
                    current.copy(
                        items = current.items.map { if (it.id == id) it.copy(isRead = true) else it },
                        unreadTotal = (current.unreadTotal - 1).coerceAtLeast(0),
                    )
                }
                refreshSession()
            }
            pendingReads.remove(id)
        }
    }

    private suspend fun loadPage(page: Int, append: Boolean) {
        runCatching {
            api.listLikeInbox(page = page, pageSize = 20)
        }.onSuccess { response ->
            val fetched = response.items.orEmpty()
            // Appending uses the items present when the response arrives, not the snapshot.
            val merged = if (append) state.value.items + fetched else fetched
            // Server values win; otherwise total is the merged size and unread counts items not
            // marked read, e.g. 20 items with 5 read gives 15.
            mutableState.update {
                it.copy(
                    loading = false,
                    isRefreshing = false,
                    loadingMore = false,
                    items = merged,
                    page = response.page?.page ?: page,
                    hasMore = response.page?.hasMore == true,
                    total = response.total ?: merged.size,
                    unreadTotal = response.unreadTotal ?: merged.count { it.isRead != true },
                    error = null,
                )
            }
            refreshSession()
        }.onFailure { e ->
            handleForbidden(e, preferences)
            // Items and page are kept on failure, so a failed next page leaves the list unchanged.
            mutableState.update {
                it.copy(
                    loading = false,
                    isRefreshing = false,
                    loadingMore = false,
                    error = e.getErrorMessage(),
                )
            }
        }
    }

    private suspend fun refreshSession() {
        // Refresh failures are swallowed and never change the inbox state.
        runCatching { SessionRefresher.refresh(preferences) }
    }
}
