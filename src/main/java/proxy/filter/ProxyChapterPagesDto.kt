/*
 * Serializable record pairing a chapter id with its page strings, plus an optional status and
 * message.
 */
package proxy.filter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ProxyChapterPagesDto")
data class ProxyChapterPagesDto(
    val chapterId: String,
    val pages: List<String>,
    val status: String? = null,
    val message: String? = null,
)
