/*
 * Models one comment record for kotlinx.serialization, mapping each property to the wire key in
 * its @SerialName rather than its Kotlin name. The previewReplies field is a list of this same
 * type, so one comment can carry nested child comments, and parentCommentId links a reply back by
 * id.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName(value = "zKeZzUbSjGokc-kG0XPkLwQ")
@Serializable
data class MangaComment(
    @SerialName(value = "zJKou70ruHJCL49w6-ejiTQ") val id: String? = null,
    @SerialName(value = "zj3sR4AAVAtj_Ue11PEr3Dw") val mangaId: String? = null,
    @SerialName(value = "zq7BVdgJnJP97Z_Pz6THQi0NiM_tg0unWNc_dcNQs8nI") val externalMangaRef: String? = null,
    @SerialName(value = "zCZbIn8FCtvGeAxOS6474CQ") val author: UserInfo2? = null,
    @SerialName(value = "z6wuDcXcqStNwUkS-xT3Now") val content: String? = null,
    @SerialName(value = "zWYdkr8PFWWOikMZebCKaPA") val likeCount: Int? = null,
    @SerialName(value = "zw39HwQsMp7kVjJ8w8K22ug") val replyCount: Int? = null,
    @SerialName(value = "znejdUET_wu_WXFmnL6KC2A") val parentCommentId: String? = null,
    @SerialName(value = "zHQxuRIylvlkN_LoltBnC-Q") val replyToUser: UserInfo2? = null,
    @SerialName(value = "zAF9uRO-h_-rSFwepVwlsNg") val previewReplies: List<MangaComment>? = null,
    @SerialName(value = "zEWsnMDxRKO3S04qFP2srgA") val status: String? = null,
    @SerialName(value = "zq_yw0kyQqq5USqKGeS5sD0NiM_tg0unWNc_dcNQs8nI") val moderationReason: String? = null,
    @SerialName(value = "zqgK6AO2scpYQn-mkYwDTOw") val createdAt: String? = null,
    @SerialName(value = "zEDJiGY3OYa4xBdGexBsj4w") val updatedAt: String? = null,
    @SerialName(value = "zjlC6rlTo8HMipeSn-Hr7ww") val ingestedAt: String? = null,
    @SerialName(value = "zBaCtlcoDENYWiqIbBeqcmw") val likedByMe: Boolean? = null
)
