/*
 * Builds a user-facing message from any Throwable: for a Retrofit HttpException it prefers the
 * `message` field parsed from the JSON error body, then the raw body text, then the exception
 * message, then a localized string. It also returns the community API object from Injekt.
 */
package eu.kanade.tachiyomi.ui.community.remote

import android.app.Application
import app.dto.CommunityApi2
import app.dto.CommunityErrorBody
import eu.kanade.tachiyomi.R
import com.google.gson.Gson
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

private val gson = Gson()

fun Throwable.getErrorMessage(): String {
    val context = Injekt.get<Application>()
    if (this is retrofit2.HttpException) {
        // `use` closes the error body once it has been read into a string.
        val body = response()?.errorBody()?.use { it.string() }
        if (body != null) {
            val j = runCatching { gson.fromJson(body, CommunityErrorBody::class.java)?.message }.getOrNull()
            if (!j.isNullOrBlank()) return j
            return body
        }
        return message ?: context.getString(R.string.community_unknown_http_error)
    }
    return message ?: context.getString(R.string.community_unknown_error)
}

fun getCommunityService(): CommunityApi2 = Injekt.get()
