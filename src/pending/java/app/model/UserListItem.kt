/*
 * Holds one serialized entry of a user's list and turns it into a UserListEntry, converting the
 * nested dates and media through their own toEntry calls.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ALUserListItem")
data class UserListItem(
    val id: Long,
    val status: String,
    val scoreRaw: Int,
    val progress: Int,
    val startedAt: FuzzyDate,
    val completedAt: FuzzyDate,
    val media: Media,
    @SerialName("private") val isPrivate: Boolean,
) {
    fun toEntry() = UserListEntry(
        id = id,
        status = status,
        rawScore = scoreRaw,
        progress = progress,
        startedAt = startedAt.toEntry(),
        completedAt = completedAt.toEntry(),
        media = media.toEntry(),
        isPrivate = isPrivate
    )

    /**
     * Prints the serial names, ALUserListItem and private, rather than the Kotlin class and
     * property names.
     */
    override fun toString(): String =
        "ALUserListItem(id=$id, status=$status, scoreRaw=$scoreRaw, progress=$progress, startedAt=$startedAt" +
            ", completedAt=$completedAt, media=$media, private=$isPrivate)"
}
