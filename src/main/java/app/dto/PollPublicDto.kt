/*
 * Public poll view; every field has a default, giving a single-choice poll with one allowed
 * selection and no options.
 */
package app.dto

data class PollPublicDto(
    val id: Long = 0,
    val title: String = "",
    val description: String = "",
    val imageUrl: String? = null,
    val selectionType: VoteMode = VoteMode.SINGLE,
    val maxSelections: Int = 1,
    val options: List<PollOptionDto> = emptyList(),
    val impressionId: String = ""
)
