/*
 * Holds one announcement decoded with kotlinx.serialization. Each property maps to the opaque key
 * in its @SerialName rather than its Kotlin name. Every field has a default, so keys missing from
 * the input decode as 0 or null.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("z3ECO8OMeqbHjy64MkFZGqBMOqVUr5Z3SlnGwrV25YOE")
data class Announcement(
    @SerialName("zJKou70ruHJCL49w6-ejiTQ")
    val id: Long = 0L,
    @SerialName("zDpdal39IMMri-Ous-ehMyg")
    val title: String? = null,
    @SerialName("z6wuDcXcqStNwUkS-xT3Now")
    val content: String? = null,
    @SerialName("zibPqd8_DJiOUXFzkW-Vufg")
    val imageUrl: String? = null,
    @SerialName("z7FliN61cxnK_8dOy8Nz01Q")
    val imageUrls: List<String>? = null,
    @SerialName("zqgK6AO2scpYQn-mkYwDTOw")
    val createdAt: Long? = null,
    @SerialName("zEDJiGY3OYa4xBdGexBsj4w")
    val updatedAt: Long? = null
) {
    /**
     * Fields are joined between "x" separators without their names, and nulls print as "null"; for
     * example, id 5 with every other field null gives x5xnullxnullxnullxnullxnullxnullx.
     */
    override fun toString(): String =
        "x" + id + "x" + title + "x" + content + "x" + imageUrl + "x" + imageUrls + "x" + createdAt + "x" + updatedAt + "x"

    companion object
}
