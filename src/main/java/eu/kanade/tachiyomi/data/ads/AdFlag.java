/*
 * Process-wide one-shot signal. setFlag raises it, and consumeFlag reads and lowers it in one
 * atomic step, so after a single set only one of several concurrent consumers gets true.
 */
package eu.kanade.tachiyomi.data.ads;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdFlag {
    public static final AdFlag INSTANCE = new AdFlag();
    public static final int LIMIT = 8;
    /**
     * Static, so every use of INSTANCE shares this one flag; it starts lowered.
     */
    private static final AtomicBoolean flag = new AtomicBoolean(false);

    private AdFlag() {
    }

    public final boolean consumeFlag() {
        return flag.getAndSet(false);
    }

    public final void setFlag() {
        flag.set(true);
    }
}
