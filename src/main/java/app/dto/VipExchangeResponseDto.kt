package app.dto

/**
 * Defaults to zero exchanged days with a default-constructed BenefitStatusDto.
 */
data class VipExchangeResponseDto(
    val exchangedDays: Int = 0,
    val status: BenefitStatusDto = BenefitStatusDto()
)
