/*
 * Marker interface whose Login case is a singleton. equals accepts any Login instance, hashCode is
 * a fixed constant, and toString returns "Login".
 */
package eu.kanade.tachiyomi.ui.manga;

public interface MangaAuthState {
    final class Login implements MangaAuthState {
        public static final Login INSTANCE = new Login();

        private Login() {
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj || (obj instanceof Login);
        }

        @Override
        public int hashCode() {
            return 659271086;
        }

        public String toString() {
            return "Login";
        }
    }
}
