/*
 * Computes which 1-based positions are scheduled. buildSchedule yields first, first plus interval,
 * and so on up to count, and isScheduled adds one to a 0-based index and tests it against that
 * set, rebuilding the set on every call. pickRandomStep returns 1, 2 or 3, the same range the
 * offset is clamped to.
 */
package eu.kanade.tachiyomi.data.ads;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;

public final class AdSchedule {
    public static final AdSchedule INSTANCE = new AdSchedule();

    private AdSchedule() {
    }

    private static final Integer addStep(int interval, int value) {
        return value + interval;
    }

    private static final boolean isWithinLimit(int count, int value) {
        return value <= count;
    }

    public static /* synthetic */ boolean isScheduledWithDefaults$default(AdSchedule adSchedule, int index, int count, int offset, int interval, int mask, Object marker) {
        // Mask bit 4 replaces offset with 3 and bit 8 replaces interval with 10; the marker
        // argument is not read.
        if ((mask & 4) != 0) {
            offset = 3;
        }
        if ((mask & 8) != 0) {
            interval = 10;
        }
        return adSchedule.isScheduled(index, count, offset, interval);
    }

    // Positions start at the offset (kept within 1..3) and repeat every interval up to count.
    public final Set<Integer> buildSchedule(int count, int offset, int interval) {
        Set<Integer> emptySet;
        // A zero or negative interval would make the sequence below never exceed count, so it is
        // rejected here along with a non-positive count.
        if (count <= 0 || interval <= 0) {
            emptySet = SetsKt.emptySet();
            return emptySet;
        }
        int first = RangesKt.coerceIn(offset, 1, 3);
        // Example: count 2 with offset 3 leaves first at 3, already past count, so the result is
        // empty.
        if (count < first) {
            return SetsKt.emptySet();
        }
        // Example: count 25, offset 3, interval 10 keeps 3, 13 and 23; 33 fails the limit and ends
        // the sequence.
        return SequencesKt.toSet(SequencesKt.takeWhile(SequencesKt.generateSequence(Integer.valueOf(first),
                value -> addStep(interval, value)), value -> isWithinLimit(count, value)));
    }

    public final boolean isScheduled(int index, int count, int offset, int interval) {
        // Example: with offset 3, interval 10 and count 25, index 2 maps to position 3 and is
        // scheduled, but index 3 is not.
        return buildSchedule(count, offset, interval).contains(Integer.valueOf(index + 1));
    }

    public final int pickRandomStep() {
        // The upper bound 4 is exclusive, so results are 1, 2 or 3.
        return Random.Default.nextInt(1, 4);
    }
}
