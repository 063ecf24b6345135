package benefit

import app.dto.BenefitApi
import app.dto.BenefitStatusDto
import app.dto.InviteReadingConfirmRequestDto
import profile.ProfileRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The reader's benefit calls: the invite reading confirmation, whose answer is the new benefit status. */
class BenefitRepository(
    private val api: BenefitApi = Injekt.get(),
    private val profile: ProfileRepository = Injekt.get(),
) {
    suspend fun confirmInviteReading(): Result<BenefitStatusDto> = runCatching {
        val result = api.confirmInviteReading(InviteReadingConfirmRequestDto())
        check(result.success) { result.message ?: result.errorCode.orEmpty() }
        result.data!!.also(profile::update)
    }
}
