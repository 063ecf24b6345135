/*
 * Serializable version record whose url comes from the complete_package key and may be omitted
 * from input.
 */
package api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.privalio.utils.model.Version")
data class Version(
    val number: Int,
    @SerialName("complete_package")
    val url: String = "",
    private val force: Int,
    val content: String
) {

    /**
     * Any positive force counts, so 1 or 5 give true and 0 or negatives false.
     */
    val isForce
        get() = force > 0
}
