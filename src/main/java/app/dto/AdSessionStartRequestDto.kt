/*
 * Ad session start payload: a required placement plus optional keys and ids.
 */
package app.dto

data class AdSessionStartRequestDto(
    val placement: String,
    val idempotencyKey: String? = null,
    val sourceId: Long? = null,
    val mangaId: Long? = null,
    val attemptId: String? = null,
)
