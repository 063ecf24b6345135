/*
 * Lists five section kinds, from info box to chapter rows, with ENTRIES cached in declaration
 * order.
 */
package eu.kanade.presentation.manga;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MangaDetailSection {
    INFO_BOX,
    ACTION_ROW,
    DESCRIPTION_WITH_TAG,
    CHAPTER_HEADER,
    CHAPTER;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
