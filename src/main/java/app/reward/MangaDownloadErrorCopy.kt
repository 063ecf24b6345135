/*
 * Bundles five strings into one data value with structural equality and copy.
 */
package app.reward

data class MangaDownloadErrorCopy(
    val rewardName: String,
    val loginRequired: String,
    val authorizationFailed: String,
    val attemptMissing: String,
    val requestExpired: String,
)
