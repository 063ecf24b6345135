package profile

import app.dto.BenefitApi
import app.dto.BenefitStatusDto
import app.dto.InviteSummaryDto
import eu.kanade.tachiyomi.data.user.UserSessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The signed-in user's benefit status (VIP, invite), read once when first asked for and after each change. */
class ProfileRepository(
    private val api: BenefitApi = Injekt.get(),
    session: UserSessionStore = Injekt.get(),
) {
    private val mutableState = MutableStateFlow<BenefitStatusDto?>(null)
    val state: StateFlow<BenefitStatusDto?> = mutableState

    init {
        if (session.isLoggedIn) {
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                runCatching { api.getStatus() }.getOrNull()?.takeIf { it.success }?.data?.let(::update)
            }
        }
    }

    fun update(status: BenefitStatusDto) {
        mutableState.value = status
    }
}

/** The invite part of the status, when the user is signed in. */
fun inviteStatusOf(state: BenefitStatusDto?): InviteSummaryDto? = state?.invite
