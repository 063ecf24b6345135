/*
 * Serializable pair of name and title strings, both empty by default; name shares its wire key
 * with NovelInfo's name.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("zuA4Xx9-_6Buq4sUztt1BymtFxqBdRbZkGKEw7vywXd0")
@Serializable
data class TitledName(
    @SerialName("z-e4922xb2X3mYDVZeIK_aQ")
    val name: String = "",
    @SerialName("zDpdal39IMMri-Ous-ehMyg")
    val title: String = ""
) {
    override fun toString(): String = "x" + name + "x" + title + "x"
}
