package app.dto

/**
 * accepted defaults to false; status defaults to a new BenefitStatus.
 */
data class AdSessionCompleteResponseDto(
    val accepted: Boolean = false,
    val status: BenefitStatus = BenefitStatus(),
)
