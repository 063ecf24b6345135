/*
 * Three ad load states, each a nested class with a private constructor and a single INSTANCE with
 * a fixed text form. Since INSTANCE is the only object each class creates, equals effectively
 * compares identity, and the instanceof check keeps the states unequal to each other. hashCode
 * returns a per-class constant, so equal objects hash alike across runs.
 */
package eu.kanade.tachiyomi.data.ads;

public interface AdLoadState {

    /**
     * State whose text form is Exhausted; test for it by type or by comparing with INSTANCE.
     */
    final class AdLoadStateExhausted implements AdLoadState {

        public static final AdLoadState.AdLoadStateExhausted INSTANCE = new AdLoadState.AdLoadStateExhausted();
        private AdLoadStateExhausted() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Objects of other classes are unequal; reaching the final return means the same
            // class, which only INSTANCE can be.
            if (!(other instanceof AdLoadState.AdLoadStateExhausted)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Constant value, consistent with equals because all equal objects are this one
            // instance.
            return 496405428;
        }

        @Override
        public String toString() {
            return "Exhausted";
        }
    }

    /**
     * State whose text form is Offline; a single shared INSTANCE.
     */
    final class AdLoadStateOffline implements AdLoadState {

        public static final AdLoadState.AdLoadStateOffline INSTANCE = new AdLoadState.AdLoadStateOffline();
        private AdLoadStateOffline() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AdLoadState.AdLoadStateOffline)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -199952114;
        }

        @Override
        public String toString() {
            return "Offline";
        }
    }

    /**
     * State whose text form is Started; a single shared INSTANCE.
     */
    final class AdLoadStateStarted implements AdLoadState {

        public static final AdLoadState.AdLoadStateStarted INSTANCE = new AdLoadState.AdLoadStateStarted();
        private AdLoadStateStarted() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AdLoadState.AdLoadStateStarted)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -548525140;
        }

        @Override
        public String toString() {
            return "Started";
        }
    }
}
