/*
 * Three constants, Main, VipPurchase and MangaDownload, with entries cached in declaration order.
 */
package eu.kanade.presentation.account;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AccountPage {
    Main,
    VipPurchase,
    MangaDownload;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
