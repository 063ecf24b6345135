/*
 * Holds an optional active flag and count, decoded through kotlinx.serialization.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Either field decodes as null when it is missing from the input.
 */
@SerialName("zC7EYSDnqWevpUl0HhgpnFnKySn1rDwlX0frFRSSvtks")
@Serializable
data class ActiveStatus(
    @SerialName("ztu40SnAS1SueLys4do7W_A")
    val active: Boolean? = null,
    @SerialName("zayR8qQEuX4_ICjROoa58yg")
    val count: Int? = null,
)
