/*
 * Holds the result of a check-in: the coins gained and the benefit status that follows it.
 */
package app.dto

data class CheckInResponseDto(
    val gainedTaskCoins: Int = 0, // 获得的积分
    val status: BenefitStatusDto = BenefitStatusDto(),
)
