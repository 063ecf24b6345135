/*
 * Serializable page marker holding the cursor for the next request and whether more results
 * remain.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("ztGulDVdsL572vPFBY0aG7mtFxqBdRbZkGKEw7vywXd0")
@Serializable
data class CursorPage(
    @SerialName("zSbnUf8Mh1Yyk8gIwZr6ZvA")
    val nextCursor: String?,
    @SerialName("zDoJsf8e-8vqerfiUbMSocQ")
    val hasMore: Boolean
)
