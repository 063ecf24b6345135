/*
 * Contract for a tracking service tied to chapters: logging in and out, searching, binding a
 * chapter, and updating score, dates, read progress and notes on the remote side. Methods that
 * take a Continuation are Kotlin suspend functions as seen from Java, and they return either their
 * result or the coroutine suspension marker. getChangeFlow exposes changes as a Flow, and the two
 * static helpers fill in omitted default arguments before delegating.
 */
package eu.kanade.tachiyomi.data.track;

import details.TrackDetails;

import model.Chapter;

import preferences.TrackPreferences;

import tracking.TrackRecord;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface TrackService {

    /**
     * When replace is false, bindDefault is the path taken if the caller omitted the argument.
     */
    Object bind(Chapter chapter, boolean replace, Continuation continuation);

    Object login(String inputUrl, String twoFactor, Continuation continuation);

    void logout();

    Object searchTracks(String query, Continuation continuation);

    Object update(Chapter chapter, boolean didReadChapter, Continuation continuation);

    Object refreshTrack(Chapter chapter, Continuation continuation);

    /**
     * Returns its result at once, unlike the suspending lookups around it.
     */
    TrackDetails getTrackRecord(long trackId);

    Object syncWithRemote(Chapter chapter, boolean useLocalOnly, Continuation continuation);

    Object setScore(Chapter chapter, int score, Continuation continuation);

    Object setFinishDate(Chapter chapter, long timestamp, Continuation continuation);

    Object setLastChapterRead(Chapter chapter, long currentChapter, Continuation continuation);

    Object updateLastChapterRead(Chapter chapter, long currentChapter, Continuation continuation);

    Object setStartDate(Chapter chapter, long timestamp, Continuation continuation);

    Object updateNote(Chapter chapter, String note, Continuation continuation);

    List getStatuses();

    String getRedirectUrl();

    boolean supportsScoring();

    boolean supportsReadingDates();

    String getUserName();

    long getId();

    long getMediaId();

    String getName();

    long getCurrentChapter();

    long getTotalChapters();

    boolean isAuthenticated();

    String buildTrackUrl(TrackRecord record);

    int getLogo();

    int getStatusCode();

    /**
     * Bit 2 of mask means didReadChapter was omitted, so it defaults to false before the call is
     * passed to update. A non-null ret marks an unsupported super call and throws.
     */
    static Object updateDefault(TrackService defaultTrackUpdate, Chapter chapter, boolean returnDidReadChapter, Continuation continuation, int mask, Object ret) {
        if (ret != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: update");
        }
        if ((mask & 2) != 0) {
            returnDidReadChapter = false;
        }

        return defaultTrackUpdate.update(chapter, returnDidReadChapter, continuation);
    }

    /**
     * Same scheme as updateDefault: bit 2 sets replace to false, and a non-null ret throws before
     * bind is called.
     */
    static Object bindDefault(TrackService defaultTrackUpdate, Chapter chapter, boolean replace, Continuation continuation, int mask, Object ret) {
        if (ret != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bind");
        }
        if ((mask & 2) != 0) {
            replace = false;
        }
        return defaultTrackUpdate.bind(chapter, replace, continuation);
    }

    Flow getChangeFlow();

    TrackPreferences getPreferences();
}
