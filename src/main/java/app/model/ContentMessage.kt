/*
 * Wraps one required text content value, so decoding fails when the serialized input lacks that
 * field.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("zpVhY5Z0tZeFj2DF2asgYdnGzwW20br9jzOnbxoA4tMU")
data class ContentMessage(
  @SerialName("z6wuDcXcqStNwUkS-xT3Now") val content: String,
)
