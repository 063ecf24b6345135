/*
 * Closed set of outcomes for a download request: allowed, or refused because VIP is needed either
 * to download or to read offline. Each outcome is a stateless singleton reached through its
 * instance field, and its private constructor keeps other code from creating more. equals accepts
 * any object of the same class, and hashCode returns a fixed constant per class, so the two stay
 * consistent and outcomes can be compared or used as map keys.
 */
package eu.kanade.tachiyomi.data.download;

public interface DownloadDecision {
    /**
     * Outcome meaning the requested action may go ahead.
     */
    public static final class Allowed implements DownloadDecision {
        public static final DownloadDecision.Allowed instance = new DownloadDecision.Allowed();

        private Allowed() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof DownloadDecision.Allowed)) {
                return false;
            }
            return true;
        }

        /**
         * A fixed value is enough, because equals treats every Allowed as equal to every other.
         */
        @Override
        public int hashCode() {
            return -1357607423;
        }

        @Override
        public String toString() {
            return "Allowed";
        }
    }

    /**
     * Outcome refusing a download because VIP status is required.
     */
    public static final class VipRequiredForDownload implements DownloadDecision {
        public static final DownloadDecision.VipRequiredForDownload instance = new DownloadDecision.VipRequiredForDownload();

        private VipRequiredForDownload() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof DownloadDecision.VipRequiredForDownload)) {
                return false;
            }
            return true;
        }

        /**
         * The constant hash agrees with equals, which matches on class alone.
         */
        @Override
        public int hashCode() {
            return 1132696188;
        }

        @Override
        public String toString() {
            return "VipRequiredForDownload";
        }
    }

    /**
     * Outcome refusing offline reading of downloaded content because VIP status is required.
     */
    public static final class VipRequiredForOfflineReading implements DownloadDecision {
        public static final DownloadDecision.VipRequiredForOfflineReading instance = new DownloadDecision.VipRequiredForOfflineReading();

        private VipRequiredForOfflineReading() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof DownloadDecision.VipRequiredForOfflineReading)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 268240413;
        }

        @Override
        public String toString() {
            return "VipRequiredForOfflineReading";
        }
    }
}
