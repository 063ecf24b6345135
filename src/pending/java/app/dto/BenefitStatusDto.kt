package app.dto

/**
 * Each section defaults to an empty value, and serverTimeMs defaults to 0 when absent.
 */
data class BenefitStatusDto(
    val serverTimeMs: Long = 0L,
    val vip: VipSummaryDto = VipSummaryDto(),
    val taskCoins: TaskCoinBalanceDto = TaskCoinBalanceDto(),
    val readingAd: ReadingAdStatus = ReadingAdStatus(),
    val checkIn: CheckInSummary = CheckInSummary(),
    val invite: InviteSummary = InviteSummary(),
    val vipExchangeOptions: List<VipExchangeOptionDto> = emptyList()
)
