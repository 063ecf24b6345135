/*
 * Groups reward sections into one serializable object keyed by the SerialName strings; every field
 * has a non-null default, so a missing key decodes as zero, an empty list or a no-argument nested
 * instance.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("z78s4AATWNglZhEb4CZP9mUNiM_tg0unWNc_dcNQs8nI")
data class RewardState2(
    @SerialName("zVGPv6Hez8WCIV6pr1_sjWw")
    val serverTimeMs: Long = 0,
    @SerialName("z1PLhYW6f_GuKY85-pU3DDA")
    val vip: VipInfo = VipInfo(),
    @SerialName("zTQoDXjkjMfp2ZaqZyic4pQ")
    val taskCoins: TaskCoins = TaskCoins(),
    @SerialName("zD38JgsrXcZ-n6XqWgLMfGw")
    val readingAd: ReadingAdInfo = ReadingAdInfo(),
    @SerialName("zNS4wzg_4h8Yw58S37UiGhA")
    val checkIn: CheckInInfo = CheckInInfo(),
    @SerialName("z8THPUiQ6aktEjSBNJ7SStg")
    val invite: InviteInfo = InviteInfo(),
    @SerialName("zUEaXuLsFHU4k1JqMLYdShQEUqubHUtEDBP9adxWihRI")
    val vipExchangeOptions: List<TaskCoinInfo> = listOf()
) {
    /**
     * Concatenates all seven fields between x separators, using each nested type's own toString.
     */
    override fun toString(): String {
        return "x${serverTimeMs}x${vip}x${taskCoins}x${readingAd}x${checkIn}x${invite}x${vipExchangeOptions}x"
    }
}
