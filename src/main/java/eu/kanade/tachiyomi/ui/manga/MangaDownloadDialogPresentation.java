/*
 * Immutable value holder for a download dialog: completed ads, ads required and a
 * DownloadDialogStatus. equals, hashCode and toString are value-based over all three fields.
 */
package eu.kanade.tachiyomi.ui.manga;

public final class MangaDownloadDialogPresentation {
    private final int adsRequired;
    private final int completedAds;
    private final DownloadDialogStatus statusMessage;

    /**
     * The parameters come in the order completedAds then adsRequired, the reverse of the field
     * declarations. Both are ints, so swapping them at a call site still compiles.
     */
    public MangaDownloadDialogPresentation(int completedAds, int adsRequired, DownloadDialogStatus downloadDialogStatus) {
        this.completedAds = completedAds;
        this.adsRequired = adsRequired;
        this.statusMessage = downloadDialogStatus;
    }

    public final int getAdsRequired() {
        return this.adsRequired;
    }

    public final int getCompletedAds() {
        return this.completedAds;
    }

    public final DownloadDialogStatus getStatusMessage() {
        return this.statusMessage;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MangaDownloadDialogPresentation)) {
            return false;
        }
        MangaDownloadDialogPresentation mangaDownloadDialogPresentation = (MangaDownloadDialogPresentation) obj;
        // Status is compared by identity, which suffices for enum constants and also treats two
        // nulls as equal.
        return this.completedAds == mangaDownloadDialogPresentation.completedAds && this.adsRequired == mangaDownloadDialogPresentation.adsRequired && this.statusMessage == mangaDownloadDialogPresentation.statusMessage;
    }

    public int hashCode() {
        // Uses the usual 31-multiplier combination, with a null status adding 0. For example,
        // completedAds 2, adsRequired 5 and a null status give (2*31+5)*31 + 0 = 2077.
        int hashCode = ((Integer.hashCode(this.completedAds) * 31) + Integer.hashCode(this.adsRequired)) * 31;
        DownloadDialogStatus downloadDialogStatus = this.statusMessage;
        return hashCode + (downloadDialogStatus == null ? 0 : downloadDialogStatus.hashCode());
    }

    public String toString() {
        return "MangaDownloadDialogPresentation(completedAds=" + this.completedAds + ", adsRequired=" + this.adsRequired + ", statusMessage=" + this.statusMessage + ")";
    }
}
