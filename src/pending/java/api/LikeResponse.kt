package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Like API response.
 */
@SerialName("LikeResponse")
@Serializable
data class LikeResponse(
    val zan: Int,
    @SerialName("is_zan") val isZan: Boolean,
    @Serializable(with = TextSerializer::class) val text: String,
)
