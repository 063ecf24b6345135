/*
 * Pairs a thread id with its root reply and a target reply.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so all three keys are required when decoding.
 */
@SerialName("zcDRmGI3zLCdrG4BWoa94nC62xuIolfl38t1BRuPvgCM")
@Serializable
data class ThreadReplies(
    @SerialName("zCMalbv_LpRdD2QABtHCsWA") val threadId: String,
    @SerialName("zxFzjXO3qvgiGyCQqQDXa5A") val rootReply: Reply,
    @SerialName("zs5iJjDm_ASm0d4JVQe9rjg") val targetReply: Reply
)
