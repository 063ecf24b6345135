/*
 * Enumerates three ad outcomes (shown, skipped and failed) with cached entries.
 */
package eu.kanade.tachiyomi.data.ads;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AdResult {
    SHOWN,
    SKIPPED,
    FAILED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
