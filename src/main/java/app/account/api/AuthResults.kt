/*
 * Turns API result wrappers into values or exceptions, and pushes benefit status into the user
 * session store. The unwrap and check helpers throw CodedApiException when the response has a
 * non-blank error code and ApiException otherwise, using the caller's fallback when the message is
 * null or blank. The network helpers turn a failed Result into an ApiException with a formatted
 * message, then into a CodedApiException when a code is present. Both status entry points share
 * one private writer that updates the cached auth state and the stored profile.
 */
package app.account.api

import app.dto.ApiResultDto as ApiResult
import app.dto.BenefitStatusDto
import app.dto.MangaDownloadStatusDto
import eu.kanade.tachiyomi.data.user.CommunitySessionCache
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.network.ApiException
import logging.ErrorFormatter
import java.util.concurrent.CancellationException

/**
 * Returns data only when success is true and data is non-null, so a successful response with null
 * data still throws, carrying the response's error code.
 */
internal fun <T : Any> unwrapOrThrow(response: ApiResult<T>, fallbackMessage: String): T {
    return if (response.success) {
        response.data
    } else {
        null
    } ?: throw ApiException(response.errorCode, response.message?.ifBlank { fallbackMessage } ?: fallbackMessage)
}

// A non-blank error code is raised as CodedApiException, anything else as a plain ApiException.
internal fun <T : Any> ApiResult<T>.unwrapCodedOrThrow(fallbackMessage: String): T {
    val payload = data
    if (success && payload != null) {
        return payload
    }
    val code = errorCode.orEmpty()
    if (code.isNotBlank()) {
        throw CodedApiException(code, message?.ifBlank { fallbackMessage } ?: fallbackMessage)
    }
    throw ApiException(errorCode, message?.ifBlank { fallbackMessage } ?: fallbackMessage)
}

/**
 * Checks only the success flag, so a successful response with null data passes; failures are
 * routed by code as in unwrapCodedOrThrow.
 */
internal fun ApiResult<out Any>.checkSuccess(fallbackMessage: String) {
    if (success) {
        return
    }
    val code = errorCode.orEmpty()
    if (code.isNotBlank()) {
        throw CodedApiException(code, message?.ifBlank { fallbackMessage } ?: fallbackMessage)
    }
    throw ApiException(errorCode, message?.ifBlank { fallbackMessage } ?: fallbackMessage)
}

private fun <T : Any> wrapNetworkError(
    response: Result<T>,
    context: ErrorContext,
): Result<T> {
    // A successful Result comes back unchanged; the cancellation check runs first so cancellation
    // propagates instead of becoming a failure value.
    val error = response.exceptionOrNull() ?: return response
    if (error is CancellationException) throw error
    // When the error maps to an ApiException, its error and HTTP codes are kept; otherwise both
    // stay null and only the formatted message and cause remain.
    val api = ApiException.fromThrowable(error)
    return Result.failure(
        ApiException(
            errorCode = api?.errorCode,
            message = ErrorFormatter.format(error, context.operation, context.endpoint),
            httpCode = api?.httpCode,
            cause = error,
        ),
    )
}

private inline fun <T : Any> Result<T>.rewrapNetworkError(
    context: ErrorContext,
): Result<T> {
    val mapped = wrapNetworkError(this, context)
    val exception = mapped.exceptionOrNull()
    val api = exception as? ApiException
    // A blank code counts as absent, e.g. errorCode " " leaves the plain ApiException from
    // wrapNetworkError in place.
    val code = api?.errorCode?.takeIf { it.isNotBlank() }
    if (api == null || code == null) {
        return mapped
    }
    return Result.failure(
        CodedApiException(
            code = code,
            message = api.message ?: context.fallbackMessage,
            cause = api,
        ),
    )
}

fun applyStatusResponse(preferences: UserSessionStore, status: BenefitStatusDto) {
    preferences.applyStatusPayloadFields(
        vipDirectDownload = status.vip.isVip,
        vipExpiresAt = status.vip.vipExpiresAt,
    )
}

internal fun UserSessionStore.applyStatusPayload(status: MangaDownloadStatusDto) {
    applyStatusPayloadFields(vipDirectDownload = status.vipDirectDownload, vipExpiresAt = status.vipExpiresAt)
}

private fun UserSessionStore.applyStatusPayloadFields(
    vipDirectDownload: Boolean,
    vipExpiresAt: Long?,
) {
    // Both values are read before any write, so the profile step below sees the profile as it was
    // on entry.
    val currentAuth = authState
    val currentProfile = userProfile
    if (currentAuth != null) {
        authState = currentAuth.copy(
            isVip = vipDirectDownload,
            vipExpiresAt = vipExpiresAt,
            cachedAtMillis = System.currentTimeMillis(),
        )
    } else if (currentProfile != null) {
        // With no cached auth state, one is built from the profile's id and title; if neither
        // exists, authState is left as it is.
        authState = CommunitySessionCache(
            userId = currentProfile.id.toString(),
            nickname = currentProfile.title,
            isVip = vipDirectDownload,
            vipExpiresAt = vipExpiresAt,
            cachedAtMillis = System.currentTimeMillis(),
        )
    }

    if (currentProfile != null) {
        // A VIP keeps its chapter count but at least 1 (0 becomes 1, 5 stays 5), while a non-VIP
        // gets 0; a null expiry stores an empty lastRead.
        val nextVipChapterCount = if (vipDirectDownload) {
            currentProfile.chapterCount.coerceAtLeast(1)
        } else {
            0
        }
        setUser(currentProfile.copy(
            unreadCount = nextVipChapterCount,
            lastRead = vipExpiresAt?.toString().orEmpty(),
        ))
    }
}
