/*
 * Holds the state for a paged inbox of like entries and loads it through the community API,
 * seeding the total and unread counts from the stored auth state. Refreshing and paging both go
 * through loadPage, which either replaces or extends the item list and clears every loading flag
 * whether the request succeeds or fails. Cancelling an entry posts its id, then hides it locally
 * and lowers the unread count. A successful load or cancel then asks SessionRefresher to update
 * the stored session.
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
import app.model.ForumApi2
import app.model.IdsPayload

class RemoteScreenModel(
    private val prefs: UserSessionStore = Injekt.get(),
) : StateScreenModel<CommunityLikeInboxState>(
    CommunityLikeInboxState(
        total = prefs.authState?.total ?: 0,
        unreadTotal = prefs.authState?.unreadTotal ?: 0,
    ),
) {
    private val repository: ForumApi2 = getCommunityApi()
    /**
     * Lets loadInitial trigger its first refresh only once, so later calls do nothing.
     */
    private var initialized = false

    fun loadInitial() {
        if (initialized) return
        initialized = true
        refresh(reset = true)
    }

    fun refresh(reset: Boolean) {
        val current = state.value
        // A reset starts again at page 1; otherwise the current page is reloaded and its items
        // replace the whole list.
        if (current.loading || current.isRefreshing) return
        val targetPage = if (reset) 1 else current.page
        screenModelScope.launch {
            mutableState.update {
                // The full loading flag is set only for a non-reset load with no items yet; a
                // reset shows isRefreshing instead.
                it.copy(
                    loading = !reset && it.items.isEmpty(),
                    isRefreshing = reset,
                    error = null,
                )
            }
            loadPage(page = targetPage, append = false)
        }
    }

    fun loadNextPage() {
        val current = state.value
        // The page comes from the state read here, so with page 2 loaded the request is for page
        // 3.
        if (current.loadingMore || current.loading || !current.hasMore) return
        screenModelScope.launch {
            mutableState.update { it.copy(loadingMore = true, error = null) }
            loadPage(page = current.page + 1, append = true)
        }
    }

    fun cancelRequest(id: Long) {
        val item = state.value.items.firstOrNull { it.id == id }
        // An id that is missing from the list is still submitted; only an entry that is already
        // hidden is skipped.
        if (item?.hidden == true) return
        screenModelScope.launch {
            val result = runCatching { repository.submitReply(IdsPayload(listOf(id))) }
            // A failed submit leaves the state untouched and shows no error.
            if (result.isSuccess) {
                // The unread count never drops below 0, so 0 stays 0.
                mutableState.update {
                    it.copy(
                        items = it.items.map { remote ->
                            if (remote.id == id) remote.copy(hidden = true) else remote
                        },
                        unreadTotal = (it.unreadTotal - 1).coerceAtLeast(0),
                    )
                }
                refreshUser()
            }
        }
    }

    private suspend fun loadPage(page: Int, append: Boolean) {
        // On failure the forbidden check runs first, then the message is stored and the existing
        // items are kept.
        val response = runCatching { repository.listLikeInbox(page = page, limit = 20) }
            .getOrElse { error ->
                handleForbidden(error, prefs)
                mutableState.update {
                    it.copy(
                        loading = false,
                        isRefreshing = false,
                        loadingMore = false,
                        error = error.getErrorMessage(),
                    )
                }
                return
            }

        val items = if (append) {
            state.value.items + response.items.orEmpty()
        } else {
            response.items.orEmpty()
        }
        // If the response has no page info, the requested page is kept and hasMore becomes false.
        // A missing unread count is rebuilt from the entries whose hidden is not true.
        mutableState.update {
            it.copy(
                loading = false,
                isRefreshing = false,
                loadingMore = false,
                items = items,
                page = response.page?.page ?: page,
                hasMore = response.page?.hasMore == true,
                total = response.total ?: items.size,
                unreadTotal = response.unreadTotal ?: items.count { item -> item.hidden != true },
                error = null,
            )
        }
        refreshUser()
    }

    private suspend fun refreshUser() {
        // Any error here is discarded, so a failed session refresh never changes the screen state.
        runCatching { SessionRefresher.refresh(prefs) }
    }
}
