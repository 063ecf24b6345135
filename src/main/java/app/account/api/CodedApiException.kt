/*
 * ApiException that always carries an error code; its HTTP code comes from the cause when one
 * maps, otherwise it is null.
 */
package app.account.api

internal class CodedApiException(
    private val code: String,
    message: String,
    cause: Throwable? = null,
) : eu.kanade.tachiyomi.network.ApiException(
    errorCode = code,
    message = message,
    httpCode = cause?.let {
        eu.kanade.tachiyomi.network.ApiException.fromThrowable(it)?.httpCode
    },
    cause = cause,
)
