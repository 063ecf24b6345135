/*
 * Two VIP purchase modes, Automatic and Manual; ENTRIES lists them in declaration order.
 */
package eu.kanade.tachiyomi.ui.profile.vip;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VipPurchaseMode {
   Automatic,
   Manual;

   private static final EnumEntries<VipPurchaseMode> ENTRIES = EnumEntriesKt.enumEntries(values());
}
