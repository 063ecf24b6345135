/*
 * Holds one book's summary for kotlinx serialization, with each property stored under a fixed
 * serial name rather than its Kotlin name, and defaults so that missing keys decode to zero, empty
 * or false.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zWbpftBmSv7lIifiKwelLFkmda7ySwNdz2bfj25wvxfw")
data class BookSummary(
    @SerialName("zJKou70ruHJCL49w6-ejiTQ")
    val id: Int = 0,
    @SerialName("z-e4922xb2X3mYDVZeIK_aQ")
    val name: String = "",
    @SerialName("z5ltQr3MpCB9MGWFY4CvC3Q")
    val pic: String = "",
    @SerialName("zCZbIn8FCtvGeAxOS6474CQ")
    val author: String = "",
    @SerialName("z40A9XMgwbeVkn0_N-t1WzQ")
    val score: Float = 0f,
    @SerialName("znDfquIX6DZs9iWDoiu9WJQ")
    val state: String = "",
    @SerialName("z-3jOG-m2827KYs0Ue34ogw")
    val hits: String = "0",
    @SerialName("zP8MNmhZfYZ9kdOABr1P_Jw")
    val fav: Boolean = false,
) {
    /**
     * This puts an x before, between and after every property, so a default instance prints
     * x0xxxx0.0xx0xfalsex.
     */
    override fun toString(): String =
        "x" + id + "x" + name + "x" + pic + "x" + author + "x" + score + "x" + state + "x" + hits + "x" + fav + "x"
}
