/*
 * Enumerates five profile sections; declaration order from Invite to Cache fixes their ordinals
 * and ENTRIES order.
 */
package eu.kanade.tachiyomi.ui.profile;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProfileSection {
   Invite,
   Welfare,
   DownloadList,
   DownloadedManga,
   Cache;

   private static final EnumEntries<ProfileSection> ENTRIES = EnumEntriesKt.enumEntries(values());
}
