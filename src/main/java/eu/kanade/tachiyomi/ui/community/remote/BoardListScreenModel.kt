/*
 * Keeps a community board list in screen state, driven by the login flow and by explicit load or
 * reload calls. The init collector clears the state on logout and loads on login when the state
 * needs it. loadCommunity and reloadCommunity each check the access token first, then refresh the
 * session through updateUserState, then fetch the boards. Both write into the same state, so calls
 * that overlap can finish in any order, and the last update wins.
 */
package eu.kanade.tachiyomi.ui.community.remote

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.network.SessionRefresher
import jb.CommunityThreadService
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import app.dto.CommunityApi2

class BoardListScreenModel : StateScreenModel<CommunityBoardListState>(CommunityBoardListState()) {
    private val remoteService: CommunityApi2 = getCommunityService()
    private val userStore: UserSessionStore = Injekt.get()
    /**
     * Supplies the loginState flow that the init block collects for the lifetime of the screen
     * model.
     */
    private val sessionSource: CommunityThreadService = Injekt.get()

    init {
        screenModelScope.launch {
            // Each emission first copies the flag into isLoggedIn, and the branch below then
            // either clears the state or starts a load.
            sessionSource.loginState().collect { loggedIn ->
                mutableState.update { it.copy(isLoggedIn = loggedIn) }
                // On logout, everything tied to the user is reset and requiresLogin is set, so no
                // old boards or staff flag remain visible.
                if (!loggedIn) {
                    mutableState.update {
                        it.copy(
                            loading = false,
                            boards = emptyList(),
                            error = null,
                            isStaff = false,
                            isRefreshing = false,
                            requiresLogin = true,
                        )
                    }
                } else if (state.value.requiresLogin || state.value.boards.isEmpty()) {
                    // A load runs only when the current state needs one. For example, if true is
                    // emitted again while boards are populated and requiresLogin is false, nothing
                    // is fetched.
                    loadCommunity()
                }
            }
        }
    }

    fun loadCommunity() {
        screenModelScope.launch {
            // With an empty token there is no request at all. The state gets the same reset as a
            // logout, and the coroutine returns.
            if (userStore.accessToken.isEmpty()) {
                mutableState.update {
                    it.copy(
                        loading = false,
                        boards = emptyList(),
                        error = null,
                        isStaff = false,
                        isRefreshing = false,
                        requiresLogin = true,
                    )
                }
                return@launch
            }
            // isStaff and unreadTotal are first filled from the stored auth state, so they show
            // before the session refresh finishes.
            mutableState.update {
                it.copy(
                    loading = true,
                    error = null,
                    requiresLogin = false,
                    isStaff = isStaff(userStore),
                    unreadTotal = userStore.authState?.inboxUnreadTotal ?: 0,
                )
            }
            // This is awaited before listBoards, so the board request is made after the refresh
            // attempt.
            updateUserState()

            // A null items list becomes an empty list. A thrown exception goes to onFailure, which
            // keeps the current boards.
            runCatching { remoteService.listBoards() }.fold(
                onSuccess = { response ->
                    mutableState.update {
                        // isStaff and unreadTotal are read again here, in case the refresh changed
                        // the stored auth state.
                        it.copy(
                            loading = false,
                            boards = response.items ?: emptyList(),
                            requiresLogin = false,
                            isStaff = isStaff(userStore),
                            unreadTotal = userStore.authState?.inboxUnreadTotal ?: 0,
                        )
                    }
                },
                onFailure = { error ->
                    screenModelScope.launch { handleForbidden(error, userStore) }
                    mutableState.update {
                        // On failure the boards are kept, so the previous list stays visible next
                        // to the error. A login is required when the error is unauthorized or the
                        // token is now empty.
                        it.copy(
                            loading = false,
                            requiresLogin = RemoteAuthErrors.isUnauthorized(error) || userStore.accessToken.isEmpty(),
                            error = error.getErrorMessage(),
                        )
                    }
                },
            )
        }
    }

    /**
     * This differs from loadCommunity only in using isRefreshing instead of loading, so the
     * current list stays shown. On success both flags are cleared.
     */
    fun reloadCommunity() {
        screenModelScope.launch {
            // The guard matches the one in loadCommunity: with an empty token, isRefreshing is
            // cleared along with everything else.
            if (userStore.accessToken.isEmpty()) {
                mutableState.update {
                    it.copy(
                        loading = false,
                        boards = emptyList(),
                        error = null,
                        isStaff = false,
                        isRefreshing = false,
                        requiresLogin = true,
                    )
                }
                return@launch
            }
            mutableState.update {
                it.copy(
                    isRefreshing = true,
                    error = null,
                    requiresLogin = false,
                    isStaff = isStaff(userStore),
                    unreadTotal = userStore.authState?.inboxUnreadTotal ?: 0,
                )
            }
            updateUserState()

            runCatching { remoteService.listBoards() }.fold(
                onSuccess = { response ->
                    mutableState.update {
                        it.copy(
                            loading = false,
                            boards = response.items ?: emptyList(),
                            isRefreshing = false,
                            requiresLogin = false,
                            isStaff = isStaff(userStore),
                            unreadTotal = userStore.authState?.inboxUnreadTotal ?: 0,
                        )
                    }
                },
                onFailure = { error ->
                    screenModelScope.launch { handleForbidden(error, userStore) }
                    mutableState.update {
                        // Only isRefreshing is cleared here; the loading flag is left as it was.
                        it.copy(
                            isRefreshing = false,
                            requiresLogin = RemoteAuthErrors.isUnauthorized(error) || userStore.accessToken.isEmpty(),
                            error = error.getErrorMessage(),
                        )
                    }
                },
            )
        }
    }

    /**
     * Refreshes the session, then copies isStaff and unreadTotal from the store into the state.
     */
    private suspend fun updateUserState() {
        // A failed refresh is discarded by runCatching, so the state update below still runs with
        // whatever the store holds.
        runCatching { SessionRefresher.refresh(userStore) }
        mutableState.update {
            it.copy(
                isStaff = isStaff(userStore),
                unreadTotal = userStore.authState?.inboxUnreadTotal ?: 0,
            )
        }
    }
}
