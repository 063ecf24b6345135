/*
 * Serializable page of PostInfo items plus a boolean flag; absent keys decode to an empty list and
 * false.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zGDBju4a3VewZGFkk7YZiIw")
data class PageList2(
    @SerialName("zKRfe2PsGFsucEED5W3i6_A")
    val items: List<PostInfo> = emptyList(),

    @SerialName("zJyQym7xQxmhZYi0ke-_cDg")
    val pageLoad: Boolean = false
)
