package eu.kanade.tachiyomi.ui.profile

import account.UserInfo
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import jb.CommunityThreadService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class ProfileUiState(
    val isLoggedIn: Boolean = false,
    val user: UserInfo? = null,
    val error: String? = null,
)

/** The profile tab's account state: the stored user at once, then the server's. */
class AccountProfileViewModel(private val users: CommunityThreadService) : ScreenModel {
    private val mutableState = MutableStateFlow(ProfileUiState())
    val state: StateFlow<ProfileUiState> = mutableState

    init {
        screenModelScope.launch {
            users.currentUser.collect { user -> mutableState.update { it.copy(isLoggedIn = user != null, user = user) } }
        }
    }

    fun refreshLoginState() {
        screenModelScope.launch {
            runCatching { users.refreshUser() }
                .onFailure { e -> mutableState.update { it.copy(error = e.message) } }
        }
    }

    fun logout() {
        screenModelScope.launch { users.logout() }
    }

    fun clearError() {
        mutableState.update { it.copy(error = null) }
    }
}
