/*
 * Serializable holder where the announcement and the poll may each be null, and each decodes to
 * null when its key is absent.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zHr4T9Zu03VBBIBbYfXZvC4wxWioSNOXay__NepFCmqQ")
data class BoardContent(
    @SerialName("zaw-BfWsxdp1Y3sdL1hFDjw")
    val announcement: Announcement? = null,

    @SerialName("zOlb6OeO0Devr8jVtefwFkQ")
    val poll: Question? = null
)
