package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 领取记录响应数据
@SerialName("zh6vSidRYTteCyuWhPG3zBYWMeLm-_T6OFikZrHYog1Q")
@Serializable
data class RewardClaimRecord(
    @SerialName("zXeg_JhS8_3oc_6ogBiLuMg")
    private val notificationId: Long? = null,
    @SerialName("zn5aR5YaQUpDJNya2ENfinA")
    private val claimed: Boolean? = null,
    @SerialName("zhLe9dXoSKzW_eDaxPkcxIA")
    private val rewardType: String? = null,
    @SerialName("zqPlkdYyiAP_TTNC2UCeXjg")
    private val rewardAmount: Int? = null,
    @SerialName("zbN4Ohg4v-8KEtpxWmW0H3Q")
    val claimedAt: Long? = null,
    @SerialName("zT0Z-BoTFPNFrJ6hxwzc2qw")
    private val coinBalance: Int? = null,
    @SerialName("z4VywNVxzQflNQkhZcaiaeQ")
    private val vipExpiresAt: Long? = null,
)
