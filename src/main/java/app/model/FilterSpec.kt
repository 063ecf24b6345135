/*
 * Describes a filter as a kotlinx.serialization data class in which every property is nullable and
 * defaults to null.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The encoded keys are these serial-name strings, not the Kotlin property names, so renaming a
 * property does not change the wire format.
 */
@SerialName("z2QSggCJyQ75acD7ta7GVewKGf_BR65MQoDwkUDjTckk")
@Serializable
data class FilterSpec(
    @SerialName("zJKou70ruHJCL49w6-ejiTQ")
    val id: String? = null,
    @SerialName("z-e4922xb2X3mYDVZeIK_aQ")
    val name: String? = null,
    @SerialName("zuSWHbvxj54MOtJkSzlqVWENiM_tg0unWNc_dcNQs8nI")
    val allowLinkedManga: Boolean? = null, // 是否允许联动漫画
    @SerialName("zHin5Z8Hne5NlUNg_-XN9tQ")
    val fields: List<FormField>? = null
)
