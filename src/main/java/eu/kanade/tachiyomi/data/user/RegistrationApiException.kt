/*
 * Turns the body of a 400 response into a typed registration failure. fromBody parses the body
 * with parseApiError, maps each known registration error code onto one RegistrationFailureReason,
 * and builds the exception from the body's message and code, with the HTTP code fixed at 400. An
 * unknown code, a missing field or an exception thrown while parsing all give null instead of an
 * exception.
 */
package eu.kanade.tachiyomi.data.user

import eu.kanade.tachiyomi.network.ApiException
import java.net.HttpURLConnection

/**
 * Typed failure for a 400 response with a known registration error code.
 *
 * [message] is the `message` of the parsed error body.
 */
class RegistrationApiException private constructor(
    val reason: RegistrationFailureReason,
    override val message: String,
    errorCode: String,
) : ApiException(
    errorCode = errorCode,
    message = message,
    httpCode = HttpURLConnection.HTTP_BAD_REQUEST,
) {

    /**
     * Coarse groups for the codes handled in fromBody; several codes can share one reason, e.g.
     * all four device codes map to DEVICE.
     */
    enum class RegistrationFailureReason {
        ACCOUNT_EXISTS,
        ACCOUNT,
        PASSWORD,
        NICKNAME,
        DEVICE,
    }

    companion object {
        /**
         * Returns a [RegistrationApiException] when [body] carries one
         * of the known registration error codes; null otherwise.
         */
        fun fromBody(body: String): RegistrationApiException? = runCatching {
            // runCatching is inline, so these returns leave fromBody itself with null, not just
            // the lambda.
            val parsed = parseApiError(body) ?: return null
            val errorCode = parsed.errorCode ?: return null
            // Only the codes listed here produce an exception; e.g.
            // "AUTH_REGISTRATION_NICKNAME_INVALID" gives NICKNAME, while any other code returns
            // null even when the body is well formed.
            val reason = when (errorCode) {
                "AUTH_REGISTRATION_ACCOUNT_INVALID" -> RegistrationFailureReason.ACCOUNT

                "AUTH_REGISTRATION_NICKNAME_REQUIRED",
                "AUTH_REGISTRATION_NICKNAME_INVALID",
                -> RegistrationFailureReason.NICKNAME

                "AUTH_REGISTRATION_PASSWORD_TOO_SHORT" -> RegistrationFailureReason.PASSWORD

                "AUTH_REGISTRATION_ACCOUNT_EXISTS" -> RegistrationFailureReason.ACCOUNT_EXISTS

                "AUTH_REGISTRATION_DEVICE_REQUIRED",
                "AUTH_REGISTRATION_DEVICE_INVALID",
                "AUTH_REGISTRATION_DEVICE_LIMIT_REACHED",
                "AUTH_REGISTRATION_DEVICE_INTERVAL",
                -> RegistrationFailureReason.DEVICE

                else -> return null
            }
            // A known code without a message also gives null, because the message becomes the
            // exception's message.
            val userMessage = parsed.message ?: return null
            // The constructor is private, so fromBody is the only way to obtain an instance.
            RegistrationApiException(
                reason = reason,
                message = userMessage,
                errorCode = parsed.errorCode,
            )
        }.getOrNull()
    }
}
