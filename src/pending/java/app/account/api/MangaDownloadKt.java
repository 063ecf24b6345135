package app.account.api;

import java.util.UUID;

import kotlin.text.StringsKt;

import app.model.DownloadAccessState;

public abstract class MangaDownloadKt {
    public static final String createDownloadTag(String mangaId) {
        return buildDownloadTag(mangaId);
    }

    public static final DownloadState toDownloadState(DownloadAccessState downloadAccessState) {
        return resolveDownloadState(downloadAccessState);
    }

    private static final String buildDownloadTag(String mangaId) {
        // A random UUID makes every tag distinct, even for the same mangaId, so a tag cannot be
        // rebuilt later.
        return "android-manga-download-" + mangaId + "-" + UUID.randomUUID();
    }

    /**
     * Check order decides the result: VIP direct download wins over authorization, and
     * authorization over the ads count.
     */
    private static final DownloadState resolveDownloadState(DownloadAccessState downloadAccessState) {
        if (downloadAccessState.getVipDirectDownload()) {
            return new DownloadState.Completed(downloadAccessState);
        }
        if (downloadAccessState.getAuthorized()) {
            String authorizationKey = downloadAccessState.getAuthorizationKey();
            // A null or blank key does not count as authorized and falls through to the later
            // checks.
            if (!(authorizationKey == null || StringsKt.isBlank(authorizationKey))) {
                return new DownloadState.Titled(downloadAccessState);
            }
        }
        if (!downloadAccessState.getEnabled()) {
            return new DownloadState.Pending(downloadAccessState);
        }
        // With adsRequired 3, completedAds 3 gives Failed and 2 gives InProgress; adsRequired 0
        // always gives Failed.
        return downloadAccessState.getCompletedAds() >= downloadAccessState.getAdsRequired() ? new DownloadState.Failed(downloadAccessState) : new DownloadState.InProgress(downloadAccessState);
    }
}
