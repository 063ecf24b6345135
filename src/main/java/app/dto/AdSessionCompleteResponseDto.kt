package app.dto

/**
 * accepted defaults to false; status defaults to a new BenefitStatusDto.
 */
data class AdSessionCompleteResponseDto(
    val accepted: Boolean = false,
    val status: BenefitStatusDto = BenefitStatusDto(),
)
