/*
 * Lookup table from TriState ordinal to a switch case number: DISABLED 1, ENABLED_IS 2,
 * ENABLED_NOT 3. Any other constant maps to 0.
 */
package eu.kanade.tachiyomi.ui.library;

import preference.TriState;

public abstract class LibraryFilterSwitchMap4 {
    public static final int[] $SwitchMap$preference$TriState;

    static {
        int[] mapping = new int[TriState.values().length];
        mapping[TriState.DISABLED.ordinal()] = 1;
        mapping[TriState.ENABLED_IS.ordinal()] = 2;
        mapping[TriState.ENABLED_NOT.ordinal()] = 3;
        $SwitchMap$preference$TriState = mapping;
    }
}
