/*
 * Holds the user-facing strings for manga download errors, plus the reward name.
 */
package app.account.api

internal data class MangaDownloadErrorCopy(
    val rewardName: String,
    val loginRequired: String,
    val authorizationFailed: String,
    val attemptMissing: String,
    val requestExpired: String,
)
