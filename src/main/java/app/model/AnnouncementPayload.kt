/*
 * Wraps one optional Announcement for kotlinx serialization, so a missing field decodes to null.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zdbPhUTuQCP9si5A3WetwVxO57p_hq8TC38FDxRp6s5c")
data class AnnouncementPayload(
    @SerialName("zaw-BfWsxdp1Y3sdL1hFDjw")
    val announcement: Announcement? = null
)
