package eu.kanade.tachiyomi.ui.community.remote

import android.content.Context
import app.dto.CommunityApi
import app.dto.CommunityErrorBody
import app.strings.StringResources
import com.google.gson.Gson
import i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

private val gson = Gson()

fun Throwable.getErrorMessage(): String {
    val context = Injekt.get<Context>()
    if (this is retrofit2.HttpException) {
        // The error body is closed after reading, since OkHttp bodies can be consumed only once.
        val body = response()?.errorBody()?.use { it.string() }
        if (body != null) {
            // Unparseable JSON yields null here, so a non-JSON body is returned as raw text.
            val j = runCatching { gson.fromJson(body, CommunityErrorBody::class.java)?.messageValue }.getOrNull()
            if (!j.isNullOrBlank()) return j
            return body
        }
        return message ?: context.stringResource(StringResources.keys.unknownHttpError())
    }
    return message ?: context.stringResource(StringResources.keys.unknownError())
}

fun getCommunityService(): CommunityApi = Injekt.get()
