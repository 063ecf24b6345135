package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ALStaffName")
data class StaffName(
    val userPreferred: String?,
    @SerialName("native") val nativeName: String?,
    @SerialName("full") val fullName: String?
) {
    // Prefers the user's preferred name, then the full name, then the native name.
    fun displayName(): String? = userPreferred ?: fullName ?: nativeName

    /**
     * Labels fields by their serialized keys, native and full, rather than the Kotlin property
     * names.
     */
    override fun toString(): String =
        "ALStaffName(userPreferred=$userPreferred, native=$nativeName, full=$fullName)"
}
