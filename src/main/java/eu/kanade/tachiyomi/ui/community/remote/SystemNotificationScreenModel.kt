package eu.kanade.tachiyomi.ui.community.remote

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import app.dto.CommunityReplyInboxReadRequest
import android.app.Application
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.data.user.UserSessionStore as UserPreferences
import eu.kanade.tachiyomi.network.SessionRefresher
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Seeds the counters from the session cache so totals show before the first fetch. They are 0 when
 * there is no cache.
 */
class SystemNotificationScreenModel(
    private val prefs: UserPreferences = Injekt.get(),
) : StateScreenModel<SystemNotificationState>(
    SystemNotificationState(
        total = prefs.getAuthState()?.systemInboxTotal ?: 0,
        unreadTotal = prefs.getAuthState()?.systemInboxUnreadTotal ?: 0,
    ),
) {
    private val api = getCommunityService()
    private var started = false
    private val pendingReads = mutableSetOf<Long>()

    fun loadInitial() {
        if (started) return
        started = true
        refresh(force = true)
    }

    fun refresh(force: Boolean) {
        val current = state.value
        // Blocks overlapping reloads. A call made while loading or refreshing is dropped, not
        // queued.
        if (current.loading || current.isRefreshing) return
        screenModelScope.launch {
            mutableState.update {
                it.copy(
                    loading = !force && it.items.isEmpty(),
                    isRefreshing = force,
                    error = null,
                )
            }
            // A non-forced refresh reloads only the current page and replaces the list with it, so
            // earlier pages drop out.
            loadPage(page = if (force) 1 else current.page, append = false)
        }
    }

    fun loadMore() {
        val current = state.value
        if (current.loadingMore || current.loading || current.isRefreshing || !current.hasMore) return
        screenModelScope.launch {
            mutableState.update { it.copy(loadingMore = true, error = null) }
            loadPage(page = current.page + 1, append = true)
        }
    }

    fun claim(id: Long) {
        if (state.value.claimingIds.contains(id)) return
        // Claimed items are skipped, and claimingIds stops a second request for the same id while
        // one is in flight.
        if (state.value.items.firstOrNull { it.id == id }?.claimed == true) return
        screenModelScope.launch {
            mutableState.update {
                it.copy(claimingIds = it.claimingIds + id, error = null)
            }

            runCatching {
                api.claimSystemNotification(id)
            }.onSuccess { response ->
                mutableState.update {
                    val updatedItems = it.items.map { item ->
                        if (item.id == id) {
                            item.copy(
                                isRead = true,
                                claimed = true,
                                claimedAt = response.claimedAt,
                            )
                        } else {
                            item
                        }
                    }
                    // Reads the pre-update list, so unread state is judged before this claim marks
                    // the item read. A null isRead counts as unread.
                    val wasUnread = it.items.firstOrNull { item -> item.id == id }?.isRead != true
                    it.copy(
                        items = updatedItems,
                        unreadTotal = if (wasUnread) (it.unreadTotal - 1).coerceAtLeast(0) else it.unreadTotal,
                        claimingIds = it.claimingIds - id,
                        actionMessage = Injekt.get<Application>().getString(R.string.community_reward_claimed, response.rewardAmount ?: 0),
                    )
                }
                refreshSession()
            }.onFailure { error ->
                mutableState.update {
                    it.copy(
                        claimingIds = it.claimingIds - id,
                        error = error.getErrorMessage(),
                    )
                }
            }
        }
    }

    fun markRead(id: Long) {
        // Read items, and items whose mark is still running, send no request. That is why the
        // unread counter below can be decremented without a check.
        if (state.value.items.firstOrNull { it.id == id }?.isRead == true) return
        if (!pendingReads.add(id)) return
        screenModelScope.launch {
            runCatching {
                api.markSystemInboxRead(CommunityReplyInboxReadRequest(ids = listOf(id)))
            }.onSuccess {
                mutableState.update {
                    val updatedItems = it.items.map { item ->
                        if (item.id == id) item.copy(isRead = true) else item
                    }
                    it.copy(
                        items = updatedItems,
                        unreadTotal = (it.unreadTotal - 1).coerceAtLeast(0),
                    )
                }
                refreshSession()
            }
            pendingReads.remove(id)
        }
    }

    private suspend fun loadPage(page: Int, append: Boolean) {
        runCatching {
            api.listSystemInbox(page = page, pageSize = 20)
        }.onSuccess { response ->
            val newItems = response.items.orEmpty()
            // Appends to the list as it stands when the response arrives, not to the snapshot
            // taken in loadMore.
            val items = if (append) state.value.items + newItems else newItems
            // The server's page number wins; the requested page is only a fallback.
            val resolvedPage = response.page?.page ?: page
            val hasMore = response.page?.hasMore == true
            val total = response.total ?: items.size
            // Used only when the server omits the count. For isRead values null, true and false,
            // this gives 2.
            val unreadTotal = response.unreadTotal
                ?: items.count { item -> item.isRead != true }

            mutableState.update {
                it.copy(
                    loading = false,
                    isRefreshing = false,
                    loadingMore = false,
                    items = items,
                    page = resolvedPage,
                    hasMore = hasMore,
                    total = total,
                    unreadTotal = unreadTotal,
                    error = null,
                )
            }
            refreshSession()
        }.onFailure { error ->
            handleForbidden(error, prefs)
            mutableState.update {
                it.copy(
                    loading = false,
                    isRefreshing = false,
                    loadingMore = false,
                    error = error.getErrorMessage(),
                )
            }
        }
    }

    private suspend fun refreshSession() {
        // Failures are swallowed, so a failed session refresh never turns a successful load, claim
        // or mark-read into an error.
        runCatching { SessionRefresher.refresh(prefs) }
    }
}
