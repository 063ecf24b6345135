package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One field of a form; every property is optional.
 */
@SerialName("z2QSggCJyQ75acD7ta7GVe5yp5bhmgkzImCMxHnRLSe0")
@Serializable
data class FormField(
    @SerialName("zHkSycPCKvzpWngx07CRc_w") val key: String? = null,
    @SerialName("zG77eRH2qeNc9ISQzMBpaOQ") val label: String? = null,
    @SerialName("zr8iSyA1nAhNYT8ypFjXFXQ") val type: String? = null,
    @SerialName("z2uobY3OMIYZY1bG6sszzgw") val required: Boolean? = null,
    @SerialName("zWpHz5I65oTlrqV53bEgZEw") val placeholder: String? = null,
    @SerialName("zLHKpgP8U4gsL8MbR8AA_pw") val options: List<String>? = null,
    @SerialName("zov1N9PxjNF468CJGxYBRcw") val maxLength: Int? = null,
)
