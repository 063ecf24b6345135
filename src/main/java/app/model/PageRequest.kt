/*
 * Serializable paging parameters whose defaults make a missing key decode as page 1, 20 items, no
 * further pages.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("znfRKP0tL2l3GGEAbofohDZj-6L7sdscL3mPEP9VopL4")
data class PageRequest(
    @SerialName("z-MFmhAzROgpDi82zt3l9mw")
    val page: Int = 1,
    @SerialName("zUFM3ABdxWJKfGTEgYw0WTw")
    val pageSize: Int = 20,
    @SerialName("zDoJsf8e-8vqerfiUbMSocQ")
    val hasMore: Boolean = false
)
