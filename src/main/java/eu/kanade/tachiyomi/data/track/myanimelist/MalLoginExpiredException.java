package eu.kanade.tachiyomi.data.track.myanimelist;

import java.io.IOException;

/** Thrown when the MAL login has expired. */
public final class MalLoginExpiredException extends IOException {
    /**
     * An IOException, so callers that catch IOException also catch it.
     */
    public MalLoginExpiredException() {
        super("MAL: Login has expired");
    }
}
