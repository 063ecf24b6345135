/*
 * Carries one page of NovelInfo entries and a pageload flag; missing keys decode to empty and
 * false.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zcXuRaDdVqIhgQtxG3LjZoA")
data class PageList(
    @SerialName("zKRfe2PsGFsucEED5W3i6_A") val list: List<NovelInfo> = emptyList(),
    @SerialName("zJyQym7xQxmhZYi0ke-_cDg") val pageload: Boolean = false
)
