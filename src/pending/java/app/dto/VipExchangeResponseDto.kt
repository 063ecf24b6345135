package app.dto

/**
 * Defaults to zero exchanged days with a default-constructed BenefitStatus.
 */
data class VipExchangeResponseDto(
    val exchangedDays: Int = 0,
    val status: BenefitStatus = BenefitStatus()
)
