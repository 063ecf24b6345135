/*
 * Serializable page of Comment items with a pageLoad flag.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to an empty list and false.
 */
@SerialName(value = "zhfuDYdQDZPJ3tfm8B0qd2Q")
@Serializable
data class PagedItems(
    @SerialName(value = "zKRfe2PsGFsucEED5W3i6_A")
    val items: List<Comment> = emptyList(),
    @SerialName(value = "zJyQym7xQxmhZYi0ke-_cDg")
    val pageLoad: Boolean = false,
)
