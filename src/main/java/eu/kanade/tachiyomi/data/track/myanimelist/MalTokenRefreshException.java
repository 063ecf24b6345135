package eu.kanade.tachiyomi.data.track.myanimelist;

import java.io.IOException;

/** Thrown when refreshing the MAL account token fails. */
public final class MalTokenRefreshException extends IOException {
    /**
     * An IOException, so callers that catch IOException also catch it.
     */
    public MalTokenRefreshException() {
        super("MAL: Failed to refresh account token");
    }
}
