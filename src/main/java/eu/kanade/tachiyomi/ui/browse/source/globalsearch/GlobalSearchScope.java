/*
 * Two-value enum, All or PinnedOnly, with $ENTRIES built from values() for Kotlin's entries list.
 */
package eu.kanade.tachiyomi.ui.browse.source.globalsearch;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GlobalSearchScope {
    All,
    PinnedOnly;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
