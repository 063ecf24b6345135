/*
 * Immutable tally of a favorites sync pass: how many entries were applied, how many were skipped,
 * and how many had reading progress applied. Two results are equal only when all three counts
 * match. hashCode and toString follow the usual data-class pattern, so results can be compared in
 * tests or logged directly.
 */
package eu.kanade.tachiyomi.data.sync;

public final class FavoriteDownloadResult {
    private final int appliedCount;
    private final int skippedCount;
    /**
     * Counted apart from appliedCount; nothing here ties it to the other two counts.
     */
    private final int progressAppliedCount;

    public FavoriteDownloadResult(int appliedCount, int skippedCount, int progressAppliedCount) {
        this.appliedCount = appliedCount;
        this.skippedCount = skippedCount;
        this.progressAppliedCount = progressAppliedCount;
    }

    public final int getAppliedCount() {
        return this.appliedCount;
    }

    public final int getProgressAppliedCount() {
        return this.progressAppliedCount;
    }

    public final int getSkippedCount() {
        return this.skippedCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof FavoriteDownloadResult)) {
            return false;
        } else {
            FavoriteDownloadResult other = (FavoriteDownloadResult) o;
            if (this.appliedCount != other.appliedCount) {
                return false;
            } else if (this.skippedCount != other.skippedCount) {
                return false;
            } else {
                return this.progressAppliedCount == other.progressAppliedCount;
            }
        }
    }

    /**
     * Uses the usual 31-multiplier scheme; for example, counts (1, 2, 3) give (1*31+2)*31+3 =
     * 1026.
     */
    @Override
    public int hashCode() {
        return ((Integer.hashCode(this.appliedCount) * 31 + Integer.hashCode(this.skippedCount)) * 31) + Integer.hashCode(this.progressAppliedCount);
    }

    /**
     * Prints all three counts by name, in declaration order.
     */
    public String toString() {
        return "FavoriteDownloadResult(appliedCount=" + this.appliedCount + ", skippedCount=" + this.skippedCount + ", progressAppliedCount=" + this.progressAppliedCount + ")";
    }
}
