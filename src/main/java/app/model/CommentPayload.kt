/*
 * Serializable payload of comment text with optional parent and reply-to comment IDs.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded keys are the SerialName strings, not the property names; missing IDs decode as null.
 */
@Serializable
@SerialName("zr1x3DV5tkkmyeaifBq01eP4sOqHid_jlC5TpsRj9sLw")
data class CommentPayload(
    @SerialName("z6wuDcXcqStNwUkS-xT3Now") val content: String,
    @SerialName("znejdUET_wu_WXFmnL6KC2A") val parentCommentId: String? = null,
    @SerialName("zQEA14yDZ3YNLzYwjrGv8eENiM_tg0unWNc_dcNQs8nI") val replyToCommentId: String? = null
)
