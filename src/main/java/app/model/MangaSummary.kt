/*
 * Serializable manga record whose properties are encoded under fixed SerialName keys.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so input missing a key decodes to 0 or an empty string.
 */
@SerialName("zj7UE1brtyuGTBMpYOQy3KQ")
@Serializable
data class MangaSummary(
    @SerialName("zJKou70ruHJCL49w6-ejiTQ")
    val id: Int = 0,

    @SerialName("z-e4922xb2X3mYDVZeIK_aQ")
    val name: String = "",

    @SerialName("z5ltQr3MpCB9MGWFY4CvC3Q")
    val pic: String = "",

    @SerialName("zCZbIn8FCtvGeAxOS6474CQ")
    val author: String = "",
)
