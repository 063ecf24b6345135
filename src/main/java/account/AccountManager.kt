package account

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The signed-in account, or none; the profile's sign-in flow updates it. */
class AccountManager {
    private val state = MutableStateFlow(AccountState())

    fun state(): StateFlow<AccountState> = state

    fun signOut() {
        state.value = AccountState()
    }
}

data class AccountState(val user: UserInfo? = null)

fun AccountState.isSignedIn(): Boolean = user != null

fun AccountState.membership(): Membership? = user?.let { Membership(it.isVip, it.vipExpiresAt) }

class Membership(private val vip: Boolean, private val expiresAt: Long) {
    fun isVip(): Boolean = vip

    fun isActive(): Boolean = expiresAt > System.currentTimeMillis()
}
