/*
 * Suspending contract that pushes a track record to the remote service; the Continuation carries
 * the coroutine's result.
 */
package eu.kanade.tachiyomi.data.track;

import tracking.TrackRecord;

import kotlin.coroutines.Continuation;

public interface TrackRemoteUpdater {
    Object updateRemote(TrackRecord record, Continuation continuation);
}
