/*
 * Serializable record of a chapter's id, name, upload date and index.
 */
package proxy.filter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ProxyChapterDto")
data class ProxyChapterDto(
    val id: String,
    val name: String,
    val uploadDate: Long,
    val index: Int,
)
