/*
 * Marker interface whose FailedFetchingFavorites case is a singleton. Its equality is type-based,
 * so any instance compares equal, and all instances share a fixed hash and name.
 */
package eu.kanade.tachiyomi.ui.browse.migration.manga;

public interface MigrationState {
    final class FailedFetchingFavorites implements MigrationState {
        public static final FailedFetchingFavorites INSTANCE = new FailedFetchingFavorites();

        private FailedFetchingFavorites() {
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj || (obj instanceof FailedFetchingFavorites);
        }

        @Override
        public int hashCode() {
            return 1645224809;
        }

        public String toString() {
            return "FailedFetchingFavorites";
        }
    }
}
