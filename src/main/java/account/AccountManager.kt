/*
 * Turns the user repository's current-user flow into a StateFlow of AccountState, and the
 * extension functions read sign-in and membership from one state. The StateFlow starts from the
 * repository's value at construction and then follows every change.
 */
package account

import jb.CommunityThreadService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The signed-in account, or none, as the user repository holds it. */
class AccountManager(users: CommunityThreadService) {
    /**
     * The mapping is collected eagerly on an unconfined dispatcher, in a scope this class keeps no
     * handle to, so nothing here ever cancels it. The initial value is read synchronously, so
     * state() holds the current user from the start.
     */
    private val state = users.currentUser.map { AccountState(it) }
        .stateIn(CoroutineScope(SupervisorJob() + Dispatchers.Unconfined), SharingStarted.Eagerly, AccountState(users.currentUser.value))

    fun state(): StateFlow<AccountState> = state
}

data class AccountState(val user: UserInfo? = null)

fun AccountState.isSignedIn(): Boolean = user != null

/**
 * Null when signed out. A signed-in user always gets a Membership, even when isVip is false.
 */
fun AccountState.membership(): Membership? = user?.let { Membership(it.isVip, it.vipExpiresAt) }

class Membership(private val vip: Boolean, private val expiresAt: Long) {
    fun isVip(): Boolean = vip

    /**
     * Checks against the wall clock on each call, so the same Membership can turn inactive later.
     * An expiresAt of 0, UserInfo's default, is never active.
     */
    fun isActive(): Boolean = expiresAt > System.currentTimeMillis()
}
