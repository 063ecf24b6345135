/*
 * States of the download subsystem: initializing, ready or failed. As in DownloadDecision, each
 * state is a singleton with a private constructor, so there is one shared object per state. equals
 * matches by class and hashCode is a per-class constant, so the states compare reliably and can
 * serve as map keys.
 */
package eu.kanade.tachiyomi.data.download;

public interface DownloadStatus {
    /**
     * Ready state; its instance field is the only object of this class that the code here creates.
     */
    public static final class Ready implements DownloadStatus {
        public static final DownloadStatus.Ready instance = new DownloadStatus.Ready();

        private Ready() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof DownloadStatus.Ready)) {
                return false;
            }
            return true;
        }

        /**
         * The constant hash is consistent with equals, which treats all Ready objects as one.
         */
        @Override
        public int hashCode() {
            return -449406175;
        }

        @Override
        public String toString() {
            return "Ready";
        }
    }

    /**
     * Initializing state, shared through its instance field like the other states.
     */
    public static final class Initializing implements DownloadStatus {
        public static final DownloadStatus.Initializing instance = new DownloadStatus.Initializing();

        private Initializing() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof DownloadStatus.Initializing)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -720406257;
        }

        @Override
        public String toString() {
            return "Initializing";
        }
    }

    /**
     * Failed state; it carries no detail about the cause of the failure.
     */
    public static final class Failed implements DownloadStatus {
        public static final DownloadStatus.Failed instance = new DownloadStatus.Failed();

        private Failed() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof DownloadStatus.Failed)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1393687937;
        }

        @Override
        public String toString() {
            return "Failed";
        }
    }
}
