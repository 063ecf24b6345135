/*
 * Maps an action and a VIP flag to a DownloadDecision, and decideDefault fills in the VIP flag
 * when the caller left it out.
 */
package eu.kanade.tachiyomi.data.download;

public interface DownloadDecider {
    DownloadDecision decide(DownloadAction action, boolean isVip);

    /**
     * Bit 2 of defaultsMask marks isVip as omitted, so it becomes false; for example, mask 2 with
     * isVip true still passes false. A non-null last argument marks a super call, which throws
     * instead.
     */
    static DownloadDecision decideDefault(DownloadDecider decider, DownloadAction action, boolean isVip, int defaultsMask, Object ignoredSuperDefault) {
        if (ignoredSuperDefault != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: decision");
        }
        return decider.decide(action, (defaultsMask & 2) != 0 ? false : isVip);
    }
}
