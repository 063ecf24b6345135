/*
 * Carries a serializable placement event whose placement is required, while the idempotency key
 * and the source, manga and attempt identifiers are optional.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only placement lacks a default, so decoding fails without it.
 */
@SerialName("zRII2ouDLCWb32hPMjFKj_TgWRPosAFzv1-hthNoKYI8")
@Serializable
data class PlacementEvent(
    @SerialName("zwILuW8TT7IxrQSWeQPTN3A") val placement: String,
    @SerialName("zAPhMPSwXjy80YNT66sGyDA") val idempotencyKey: String? = null,
    @SerialName("zdCNzWNtzGiuNnKS2mf4CsQ") val sourceId: Long? = null,
    @SerialName("zj3sR4AAVAtj_Ue11PEr3Dw") val mangaId: Long? = null,
    @SerialName("z-oI8sMPeKi8OkQVNKNt1aA") val attemptId: String? = null,
)
