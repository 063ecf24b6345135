/*
 * Holds one notification record for kotlinx.serialization. Every property is nullable with a null
 * default, so input missing any key still decodes, leaving that property null.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class and each property serialize under their SerialName strings, not their Kotlin names, so
 * renaming a property leaves the serialized form unchanged.
 */
@SerialName("zh6vSidRYTteCyuWhPG3zBcY-d_7G3hVHu-kZ9VOC06E")
@Serializable
data class Notification2(
    @SerialName("zJKou70ruHJCL49w6-ejiTQ") val id: Long? = null,
    @SerialName("zDpdal39IMMri-Ous-ehMyg") val title: String? = null,
    @SerialName("z6wuDcXcqStNwUkS-xT3Now") val content: String? = null,
    @SerialName("z5iwbMmCxQTSL-OH-dUoF-UNiM_tg0unWNc_dcNQs8nI") val notificationType: String? = null,
    @SerialName("zhLe9dXoSKzW_eDaxPkcxIA") val rewardType: String? = null,
    @SerialName("zqPlkdYyiAP_TTNC2UCeXjg") val rewardAmount: Int? = null,
    @SerialName("zqgK6AO2scpYQn-mkYwDTOw") val createdAt: Long? = null,
    @SerialName("zpl1-y82NdTWjjGyS2sZh_A") val isRead: Boolean? = null,
    @SerialName("zcLn-2wymn9i1Yrm5OZCkhQ") val readAt: Long? = null,
    @SerialName("zn5aR5YaQUpDJNya2ENfinA") val claimed: Boolean? = null,
    @SerialName("zbN4Ohg4v-8KEtpxWmW0H3Q") val claimedAt: Long? = null
) {
    /**
     * Joins all eleven properties in declaration order, each preceded by "x", plus a trailing "x";
     * nulls print as "null", so id 5 with all else null gives "x5xnullx…xnullx".
     */
    override fun toString(): String =
        "x" + id + "x" + title + "x" + content + "x" + notificationType + "x" + rewardType + "x" + rewardAmount +
            "x" + createdAt + "x" + isRead + "x" + readAt + "x" + claimed + "x" + claimedAt + "x"
}
