package app.account.api

import app.dto.MangaDownloadStatusDto
import java.util.UUID

fun createDownloadTag(mangaId: String): String = buildDownloadTag(mangaId)

fun MangaDownloadStatusDto.toDownloadState(): DownloadState = resolveDownloadState(this)

private fun buildDownloadTag(mangaId: String): String {
    // A random UUID makes every tag distinct, even for the same mangaId, so a tag cannot be
    // rebuilt later.
    return "android-manga-download-" + mangaId + "-" + UUID.randomUUID()
}

/**
 * Check order decides the result: VIP direct download wins over authorization, and
 * authorization over the ads count.
 */
private fun resolveDownloadState(downloadAccessState: MangaDownloadStatusDto): DownloadState {
    if (downloadAccessState.vipDirectDownload) {
        return DownloadState.Completed(downloadAccessState)
    }
    if (downloadAccessState.authorized) {
        val authorizationKey = downloadAccessState.authorizationKey
        // A null or blank key does not count as authorized and falls through to the later
        // checks.
        if (!authorizationKey.isNullOrBlank()) {
            return DownloadState.Titled(downloadAccessState)
        }
    }
    if (!downloadAccessState.enabled) {
        return DownloadState.Pending(downloadAccessState)
    }
    // With adsRequired 3, completedAds 3 gives Failed and 2 gives InProgress; adsRequired 0
    // always gives Failed.
    return if (downloadAccessState.completedAds >= downloadAccessState.adsRequired) {
        DownloadState.Failed(downloadAccessState)
    } else {
        DownloadState.InProgress(downloadAccessState)
    }
}

/**
 * What the download dialog may do for a manga, as the server's entitlement gives it: download as
 * VIP (Completed), download with the granted key (Titled), nothing while downloads are off
 * (Pending), ask for the grant once the ads are watched (Failed), or watch more ads (InProgress).
 */
sealed class DownloadState(val status: MangaDownloadStatusDto) {
    class Completed(status: MangaDownloadStatusDto) : DownloadState(status)
    class Titled(status: MangaDownloadStatusDto) : DownloadState(status)
    class Pending(status: MangaDownloadStatusDto) : DownloadState(status)
    class Failed(status: MangaDownloadStatusDto) : DownloadState(status)
    class InProgress(status: MangaDownloadStatusDto) : DownloadState(status)
}
