package eu.kanade.tachiyomi.ui.profile

import account.AccountManager
import account.UserInfo
import account.isSignedIn
import cafe.adriel.voyager.core.model.ScreenModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

data class ProfileUiState(
    val isLoggedIn: Boolean = false,
    val user: UserInfo? = null,
    val error: String? = null,
)

/** The profile tab's account state. */
class AccountProfileViewModel(private val accountManager: AccountManager) : ScreenModel {
    private val mutableState = MutableStateFlow(ProfileUiState())
    val state: StateFlow<ProfileUiState> = mutableState

    fun refreshLoginState() {
        val account = accountManager.state().value
        mutableState.update { it.copy(isLoggedIn = account.isSignedIn(), user = account.user) }
    }

    fun logout() {
        accountManager.signOut()
        refreshLoginState()
    }

    fun clearError() {
        mutableState.update { it.copy(error = null) }
    }
}
