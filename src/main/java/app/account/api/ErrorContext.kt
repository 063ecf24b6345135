package app.account.api

/** What a failed call was doing: its operation and endpoint for the message, and the message without one. */
data class ErrorContext(val operation: String, val endpoint: String, val fallbackMessage: String)
