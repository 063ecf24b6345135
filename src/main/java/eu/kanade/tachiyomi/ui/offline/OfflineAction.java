/*
 * Enumerates two offline actions, RemoveTask and Pop, which OfflineActionKt.toOfflineAction picks
 * from integers.
 */
package eu.kanade.tachiyomi.ui.offline;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OfflineAction {
   RemoveTask,
   Pop;

   private static final EnumEntries<OfflineAction> ENTRIES = EnumEntriesKt.enumEntries(values());
}
