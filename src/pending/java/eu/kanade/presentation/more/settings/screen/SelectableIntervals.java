package eu.kanade.presentation.more.settings.screen;

import collections.ReadOnlyList;
import collections.ReadOnlyLists;

public abstract class SelectableIntervals {
    /**
     * Shared read-only list. Values ascend, except for the trailing -1.
     */
    private static final ReadOnlyList intervals = ReadOnlyLists.of(new Integer[]{0, 1, 2, 5, 10, -1});

    public static final ReadOnlyList getIntervals() {
        return intervals;
    }
}
