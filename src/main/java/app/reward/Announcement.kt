package app.reward

import app.account.api.applyStatusPayload
import app.account.api.applyStatusResponse
import app.account.api.checkSuccess
import app.account.api.unwrapCodedOrThrow
import app.account.api.unwrapOrThrow
import app.dto.ApiResultDto
import app.dto.BenefitStatusDto
import app.dto.MangaDownloadStatusDto
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.network.ApiException
import kotlin.coroutines.cancellation.CancellationException

/** The result helpers of the benefit calls beside the account API's unwrap and status helpers. */
internal object Announcement {
    /** As [toPlainResult]; a failure that brings no message of its own reads [fallbackMessage]. */
    fun <T> toFallbackResult(result: Result<T>, fallbackMessage: String): Result<T> {
        val error = toPlainResult(result).exceptionOrNull() ?: return result
        return Result.failure(if (error.message.isNullOrBlank()) ApiException(null, fallbackMessage, cause = error) else error)
    }

    /** Cancellation goes on; an HTTP failure reads the server's error body. */
    fun <T> toPlainResult(result: Result<T>): Result<T> {
        val error = result.exceptionOrNull() ?: return result
        if (error is CancellationException) throw error
        return Result.failure(ApiException.fromThrowable(error) ?: error)
    }

    fun <T : Any> unwrap(response: ApiResultDto<T>, message: String): T = unwrapOrThrow(response, message)

    /** A refusal with a code comes back as that code, as the download flow reads it. */
    fun <T : Any> unwrapDownload(response: ApiResultDto<T>, message: String): T = response.unwrapCodedOrThrow(message)

    fun ensureSuccess(response: ApiResultDto<out Any>, message: String) = response.checkSuccess(message)

    fun cacheBenefitStatus(preferences: UserSessionStore, status: BenefitStatusDto) = applyStatusResponse(preferences, status)

    fun cacheDownloadEligibility(preferences: UserSessionStore, status: MangaDownloadStatusDto) = preferences.applyStatusPayload(status)
}
