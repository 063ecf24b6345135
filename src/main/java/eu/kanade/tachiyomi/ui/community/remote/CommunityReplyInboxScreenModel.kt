/*
 * Pages through a remote reply inbox 20 items at a time and keeps the list, page number, flags and
 * counts in one state. refreshPages, loadNextPage and markRead first check state flags or the
 * pending-id set, then launch a coroutine that calls the service. Each successful call is followed
 * by a session refresh. Totals start from the stored auth state until the first page arrives.
 */
package eu.kanade.tachiyomi.ui.community.remote

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.network.SessionRefresher
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import app.dto.CommunityReplyInboxReadRequest

/**
 * Both counts fall back to 0 when no auth state is stored.
 */
class CommunityReplyInboxScreenModel(private val prefs: UserSessionStore = Injekt.get()) : StateScreenModel<RepliesState>(
  RepliesState(total = prefs.getAuthState()?.replyInboxTotal ?: 0, unreadTotal = prefs.getAuthState()?.replyInboxUnreadTotal ?: 0))
{
  private val remote = getCommunityService()

  private suspend fun loadPage(page: Int, append: Boolean) {
    val resp = runCatching { remote.listReplyInbox(page, 20) }
    resp.onSuccess { pageResp ->
      val newItems = pageResp.items.orEmpty()
      // Appending puts the new page after the items already held; otherwise the page replaces the
      // list.
      val merged = if (append) state.value.items + newItems else newItems
      mutableState.update {
        it.copy(
          isLoading = false,
          isRefreshing = false,
          isLoadingMore = false,
          items = merged,
          page = pageResp.page?.page ?: page,
          hasMore = pageResp.page?.hasMore ?: false,
          total = pageResp.total ?: merged.size,
          unreadTotal = pageResp.unreadTotal ?: merged.count { item -> item.isRead != true },
          error = null,
        )
      }
      fetchUser()
    }.onFailure { e ->
      handleForbidden(e, prefs)
      mutableState.update {
        it.copy(
          isLoading = false,
          isRefreshing = false,
          isLoadingMore = false,
          error = e.getErrorMessage())
      }
    }
  }

  private suspend fun fetchUser() {
    // Refresh failures are dropped, so they never reach the error field.
    runCatching { SessionRefresher.refresh(prefs) }
  }

  fun refreshPages(reset: Boolean) {
    if (state.value.isLoading || state.value.isRefreshing) return
    // A non-reset call reloads the current page and replaces the list with it.
    val page = if (reset) 1 else state.value.page
    screenModelScope.launch {
      mutableState.update {
        // The full loader shows only for a non-reset load on an empty list.
        it.copy(isLoading = !reset && it.items.isEmpty(), isRefreshing = reset)
      }
      loadPage(page, append = false)
    }
  }

  private var initialized = false
  private val pendingReads = mutableSetOf<Long>()

  fun loadInitial() {
    if (initialized) return
    initialized = true
    refreshPages(reset = true)
  }

  fun loadNextPage() {
    val s = state.value
    if (s.isLoadingMore || s.isLoading || s.isRefreshing || !s.hasMore) return
    // From page 2 with hasMore true, this asks for page 3.
    val nextPage = s.page + 1
    screenModelScope.launch {
      mutableState.update { it.copy(isLoadingMore = true) }
      loadPage(nextPage, append = true)
    }
  }

  fun markRead(id: Long) {
    // Marks the reply as read on the server first, then in the local list
    val current = state.value
    val target = current.items.firstOrNull { it.id == id }
    // An id not in the list still goes to the server. Only an already-read item, or one being
    // marked, is skipped.
    if (target?.isRead == true) return
    // add returns false while a request for this id is still in flight.
    if (!pendingReads.add(id)) return
    screenModelScope.launch {
      val resp = runCatching { remote.markReplyInboxRead(CommunityReplyInboxReadRequest(listOf(id))) }
      resp.onSuccess {
        // Mark as read in local list
        mutableState.update {
          it.copy(
            items = it.items.map { item ->
              if (item.id == id) item.copy(isRead = true) else item
            },
            unreadTotal = (it.unreadTotal - 1).coerceAtLeast(0),
          )
        }
        fetchUser()
      }
      // The id is released after success or failure, so a failed mark can be sent again.
      pendingReads.remove(id)
    }
  }
}
