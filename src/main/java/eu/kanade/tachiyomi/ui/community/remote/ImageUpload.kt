/*
 * Turns a content Uri into a multipart "file" part for upload, rejecting unlisted image types,
 * missing or empty data and files over 10 MiB with an IllegalArgumentException carrying a
 * localized message.
 */
package eu.kanade.tachiyomi.ui.community.remote

import android.content.Context
import android.net.Uri
import eu.kanade.tachiyomi.R
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

private val ALLOWED_MIME_TYPES = setOf(
    "image/jpeg",
    "image/png",
    "image/webp",
    "image/gif",
)

fun Context.createImagePart(uri: Uri, index: Int): MultipartBody.Part {
    // The type is lowercased before the set check, so "image/PNG" passes, while a null type fails.
    val mimeType = contentResolver.getType(uri)?.lowercase()
        ?.takeIf { it in ALLOWED_MIME_TYPES }
        ?: throw IllegalArgumentException(getString(R.string.community_unsupported_image_type))

    val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() }
        ?: throw IllegalArgumentException(getString(R.string.community_empty_image))
    // A null stream and zero bytes raise the same error.
    if (bytes.isEmpty()) throw IllegalArgumentException(getString(R.string.community_empty_image))
    // Uploads are limited to 10 MiB
    if (bytes.size > 10 * 1024 * 1024) throw IllegalArgumentException(getString(R.string.community_image_too_large))

    // Given the allowed set, only "image/gif" reaches the else branch.
    val extension = when (mimeType) {
        "image/png" -> "png"
        "image/webp" -> "webp"
        "image/jpeg" -> "jpg"
        else -> "gif"
    }

    // The index keeps names distinct: index 2 with png gives "community-thread-2.png".
    return MultipartBody.Part.createFormData(
        "file",
        "community-thread-$index.$extension",
        bytes.toRequestBody(mimeType.toMediaTypeOrNull()),
    )
}
