package account

import jb.CommunityThreadService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The signed-in account, or none, as the user repository holds it. */
class AccountManager(private val users: CommunityThreadService) {
    fun state(): StateFlow<AccountState> = MutableStateFlow(AccountState(users.currentUser.value))
}

data class AccountState(val user: UserInfo? = null)

fun AccountState.isSignedIn(): Boolean = user != null

fun AccountState.membership(): Membership? = user?.let { Membership(it.isVip, it.vipExpiresAt) }

class Membership(private val vip: Boolean, private val expiresAt: Long) {
    fun isVip(): Boolean = vip

    fun isActive(): Boolean = expiresAt > System.currentTimeMillis()
}
