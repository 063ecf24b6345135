/*
 * Holds an unmodifiable, ordered list of integer interval choices (0, 1, 2, 5, 10 and -1); callers
 * share it and cannot change it.
 */
package eu.kanade.presentation.more.settings.screen;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class SelectableIntervals {
    private static final List<Integer> intervals = Collections.unmodifiableList(Arrays.asList(0, 1, 2, 5, 10, -1));

    public static final List<Integer> getIntervals() {
        return intervals;
    }
}
