/*
 * Enumerates two manga actions, edit and delete, and caches their entries.
 */
package eu.kanade.presentation.manga;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MangaActionType {
    EDIT,
    DELETE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
