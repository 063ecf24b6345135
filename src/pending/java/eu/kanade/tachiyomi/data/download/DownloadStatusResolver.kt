package eu.kanade.tachiyomi.data.download

class DownloadStatusResolver {
    fun resolveStatus(
        operation: DownloadAction,
        isAuthorized: Boolean,
        isPremium: Boolean,
        isDownloaded: Boolean,
        isRestricted: Boolean,
    ): DownloadDecision {
        // Order matters: downloaded or unrestricted chapters pass before any authorization check.
        return when {
            isDownloaded -> DownloadDecision.Allowed
            !isRestricted -> DownloadDecision.Allowed
            // Only a restricted, not-yet-downloaded download lacking authorization is refused.
            operation == DownloadAction.Download && !isAuthorized -> DownloadDecision.VipRequiredForDownload
            else -> DownloadDecision.Allowed
        }
    }
}
