/*
 * Turns failures into ApiException values that carry an optional server error code, message and
 * HTTP status. fromThrowable walks the cause chain and returns the first ApiException it finds.
 * Otherwise it builds one from a Retrofit HttpException, parsing the JSON error body through
 * parseApiError, or from the project's own HttpException. parseApiError accepts only a JSON object
 * and reads trimmed string fields, trying fallback field names in turn.
 */
package eu.kanade.tachiyomi.network

import retrofit2.HttpException as RetrofitHttpException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

open class ApiException(
    val errorCode: String?,
    message: String?,
    val httpCode: Int? = null,
    cause: Throwable? = null,
) : IllegalStateException(message, cause) {
    companion object {
        fun parseApiError(raw: String, httpCode: Int? = null, cause: Throwable? = null): ApiException? {
            // Returns null when raw is not valid JSON or its top level is not an object, such as
            // an array or plain text.
            val obj = runCatching { Json.parseToJsonElement(raw) }.getOrNull() as? JsonObject ?: return null
            // Takes the first non-blank of message, msg and error, so {"message":" ","msg":"x"}
            // gives "x". An object with none of these still yields an ApiException whose message
            // and code are null.
            val message = obj.getStringField("message").takeIf { it.isNotBlank() }
                ?: obj.getStringField("msg").takeIf { it.isNotBlank() }
                ?: obj.getStringField("error").takeIf { it.isNotBlank() }
            // A numeric code such as {"code":401} is skipped, because getStringField accepts only
            // string primitives.
            val errorCode = obj.getStringField("errorCode").takeIf { it.isNotBlank() }
                ?: obj.getStringField("code").takeIf { it.isNotBlank() }
            return ApiException(errorCode = errorCode, message = message, httpCode = httpCode, cause = cause)
        }

        fun fromThrowable(error: Throwable): ApiException? {
            // The sequence starts with error itself, so the outermost matching link in the chain
            // wins.
            error.walkCauses().forEach { cause ->
                when (cause) {
                    is ApiException -> return cause
                    is RetrofitHttpException -> {
                        // Peek so the error body stays readable for other consumers
                        val body = runCatching { cause.response()?.errorBody()?.source()?.peek()?.readUtf8() }.getOrNull()
                        if (body != null) {
                            parseApiError(raw = body, httpCode = cause.code(), cause = cause)?.let {
                                return it
                            }
                        }
                        // Without a parsable body, the status code is still kept as httpCode, with no message.
                        return ApiException(
                            errorCode = null,
                            message = null,
                            httpCode = cause.code(),
                            cause = cause,
                        )
                    }
                    is HttpException -> {
                        // Drops the generic "HTTP error <code>" text, so a 404 whose message is
                        // "HTTP error 404" gets a null message and only a custom message survives.
                        val message = cause.message?.takeIf { it != "HTTP error ${cause.statusCode}" }
                        return ApiException(
                            errorCode = null,
                            message = message,
                            httpCode = cause.statusCode,
                            cause = cause,
                        )
                    }
                }
            }
            // Reached when none of the first 16 links is an ApiException or either HTTP exception
            // type.
            return null
        }

        private fun JsonObject.getStringField(name: String): String {
            // A missing field, or an object or array value, reads as an empty string.
            val primitive = this[name] as? JsonPrimitive ?: return ""
            if (!primitive.isString) {
                return ""
            }
            return primitive.contentOrNull?.trim().orEmpty()
        }

        private fun Throwable.walkCauses(): Sequence<Throwable> {
            // Capping the walk at 16 links stops a cyclic cause chain from looping forever.
            return generateSequence(this) { it.cause }
                .take(16)
        }
    }
}
