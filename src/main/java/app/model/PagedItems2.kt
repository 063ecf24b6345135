/*
 * Carries one page of notifications, the page request behind it, and the total and unread counts.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so absent keys decode without error.
 */
@SerialName("zh6vSidRYTteCyuWhPG3zBX8YrW3psaOOf-NROb91aQc")
@Serializable
data class PagedItems2(
    @SerialName("zE5XwRU3iQDPtn10rFfxOww")
    val items: List<Notification2>? = null,
    @SerialName("z-MFmhAzROgpDi82zt3l9mw")
    val page: PageRequest? = null,
    @SerialName("zI51LgiTmI9P-6m1cSVkmBw")
    val total: Int? = null,
    @SerialName("zrYFhraLgeMpZMrLFfNDEbA")
    val unreadTotal: Int? = null
)
