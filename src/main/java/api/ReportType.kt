/*
 * Serializable pair of an integer id and a name, both required when decoding.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ReportType")
data class ReportType(
    @SerialName("id") val id: Int,
    @SerialName("name") val name: String,
)
