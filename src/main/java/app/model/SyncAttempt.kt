/*
 * Serializable record tying a source and a manga to an attempt id and an idempotency key.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any key is missing.
 */
@SerialName("zCMrU69SB6GwmpTdIESSj9Duw--7jCHQzKXPLrr-UENRDYjP7YNLp1jXP3XDULPJy")
@Serializable
public data class SyncAttempt(
    @SerialName("zdCNzWNtzGiuNnKS2mf4CsQ")
    val sourceId: Long,
    @SerialName("zj3sR4AAVAtj_Ue11PEr3Dw")
    val mangaId: Long,
    @SerialName("z-oI8sMPeKi8OkQVNKNt1aA")
    val attemptId: String,
    @SerialName("zAPhMPSwXjy80YNT66sGyDA")
    val idempotencyKey: String,
)
