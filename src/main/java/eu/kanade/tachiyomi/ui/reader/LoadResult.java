/*
 * Three reader load outcomes: Success, OfflineVipRequired, and OtherFailure for every remaining
 * failure.
 */
package eu.kanade.tachiyomi.ui.reader;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadResult {
   Success,
   OfflineVipRequired,
   OtherFailure;

   private static final EnumEntries<LoadResult> ENTRIES = EnumEntriesKt.enumEntries(values());
}
