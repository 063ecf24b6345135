/*
 * Builds the security page state from the signed-in user, read once each time load is called.
 * Nothing updates the state between calls.
 */
package eu.kanade.tachiyomi.ui.profile.security

import jb.CommunityThreadService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The account security page: the account's short id and its linked sign-ins. */
class ProfileSecurityPresenter {
    private val mutableState = MutableStateFlow(SecurityState())
    val state: StateFlow<SecurityState> = mutableState

    fun load() {
        val user = Injekt.get<CommunityThreadService>().currentUser.value
        // With no user, shortId is an empty string and isLoggedIn is false.
        mutableState.value = SecurityState(
            shortId = user?.userId?.toString().orEmpty(),
            isLoading = false,
            isLoggedIn = user != null,
        )
    }
}
