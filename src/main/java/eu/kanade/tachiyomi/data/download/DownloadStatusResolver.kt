/*
 * Maps a download request's flags to a DownloadDecision, refusing only a restricted Download
 * action on a chapter that is not yet downloaded and not authorized.
 */
package eu.kanade.tachiyomi.data.download

class DownloadStatusResolver {
    fun resolveStatus(
        operation: DownloadAction,
        isAuthorized: Boolean,
        isPremium: Boolean,
        isDownloaded: Boolean,
        isRestricted: Boolean,
    ): DownloadDecision {
        return when {
            isDownloaded -> DownloadDecision.Allowed.instance
            !isRestricted -> DownloadDecision.Allowed.instance
            // Example: restricted, not downloaded, unauthorized Download yields
            // VipRequiredForDownload; any other action under the same flags falls through to
            // Allowed.
            operation == DownloadAction.Download && !isAuthorized -> DownloadDecision.VipRequiredForDownload.instance
            else -> DownloadDecision.Allowed.instance
        }
    }
}
