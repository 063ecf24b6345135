/*
 * Serializable record of an id, five text fields and a score; all fields have defaults, so input
 * lacking any key still decodes.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("z49XABSnbY9RzMXSu3-UYJQ")
@Serializable
data class NovelInfo(
    @SerialName("zJKou70ruHJCL49w6-ejiTQ")
    val id: Int = 0,
    @SerialName("z-e4922xb2X3mYDVZeIK_aQ")
    val name: String = "",
    @SerialName("z5ltQr3MpCB9MGWFY4CvC3Q")
    val pic: String = "",
    @SerialName("zCZbIn8FCtvGeAxOS6474CQ")
    val author: String = "",
    @SerialName("z0qjcLAuqYcsgFqs6gmRbjQ")
    val intro: String = "",
    @SerialName("z40A9XMgwbeVkn0_N-t1WzQ")
    val score: Float = 0f,
    @SerialName("znDfquIX6DZs9iWDoiu9WJQ")
    val state: String = ""
) {
    /**
     * Each field follows an x and a final x closes the text, so a value with all defaults prints
     * x0xxxxx0.0xx.
     */
    override fun toString(): String =
        "x" + id + "x" + name + "x" + pic + "x" + author + "x" + intro + "x" + score + "x" + state + "x"
}
