/*
 * Immutable value describing one attempt; the attempt id and authorization idempotency key may be
 * null.
 */
package app.account.api

internal data class AttemptFlow(
    val manga: Manga,
    val flowToken: String,
    val attemptId: String?,
    val generation: Long,
    val authorizationIdempotencyKey: String? = null,
)
