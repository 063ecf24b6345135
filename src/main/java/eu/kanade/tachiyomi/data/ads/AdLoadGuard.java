/*
 * Lets a load start at most once per guard instance. tryStart succeeds only on its first call, and
 * finish clears only the in-flight mark, never hasStarted, so every later tryStart returns false.
 * Both methods lock the instance.
 */
package eu.kanade.tachiyomi.data.ads;

public final class AdLoadGuard {
    private boolean hasStarted;
    private boolean inFlight;

    public final synchronized void finish() {
        this.inFlight = false;
    }

    public final synchronized boolean tryStart() {
        boolean started;
        if (this.hasStarted || this.inFlight) {
            started = false;
        } else {
            this.hasStarted = true;
            this.inFlight = true;
            started = true;
        }
        return started;
    }
}
