/*
 * Comment author profile. Gson reads userId from either "userId" or "user_id", reads the other
 * fields by name, and leaves every field nullable.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class MangaCommentAuthorDto(
    @SerializedName(value = "userId", alternate = ["user_id"])
    val userId: String? = null,
    val username: String? = null,
    val avatarUrl: String? = null,
    val role: String? = null,
    val nameColor: String? = null,
)
