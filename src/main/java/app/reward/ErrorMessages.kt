package app.reward

/** The benefit calls' messages: for a failure without a message, and for a refusal without one. */
class ErrorMessages(private val fallback: String, private val serverError: String) {
    fun fallbackMessage(): String = fallback

    fun serverErrorMessage(): String = serverError
}
