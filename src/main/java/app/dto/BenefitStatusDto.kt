/*
 * Groups the benefit state that getStatus, bindInvite and confirmInviteReading return. Every field
 * has a default, so BenefitStatusDto() builds an all-empty snapshot.
 */
package app.dto

data class BenefitStatusDto(
    val serverTimeMs: Long = 0L,
    val vip: VipSummaryDto = VipSummaryDto(),
    val taskCoins: TaskCoinBalanceDto = TaskCoinBalanceDto(),
    val readingAd: ReadingAdStatusDto = ReadingAdStatusDto(),
    val checkIn: CheckInSummaryDto = CheckInSummaryDto(),
    val invite: InviteSummaryDto = InviteSummaryDto(),
    val vipExchangeOptions: List<VipExchangeOptionDto> = emptyList()
)
