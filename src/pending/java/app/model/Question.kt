/*
 * Holds a serializable poll question with its id, text, optional image, selection rules, option
 * list and impressionId string.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx decoding accepts input that lacks any field. Wire keys
 * come from the SerialName strings: renaming Kotlin properties keeps the format, but editing those
 * strings changes it.
 */
@Serializable
@SerialName("zwS3LTorQAlEpt-Y3WeVkhg")
data class Question(
    @SerialName("zJKou70ruHJCL49w6-ejiTQ") val pollId: Long = 0,
    @SerialName("zDpdal39IMMri-Ous-ehMyg") val title: String = "",
    @SerialName("zpzSMCVwABz1XZGdL40EZgw") val description: String = "",
    @SerialName("zibPqd8_DJiOUXFzkW-Vufg") val imageUrl: String? = null,
    @SerialName("zFpM4W27D8f23gHLWL9TkQg") val selectionType: PollType = PollType.DEFAULT,
    @SerialName("z_CLPyAwBH_1YuODUdYtPDw") val maxSelections: Int = 1,
    @SerialName("zLHKpgP8U4gsL8MbR8AA_pw") val options: List<ItemInfo> = emptyList(),
    @SerialName("ztNzNF7nLRYDrap3idTrefQ") val impressionId: String = ""
)
