/*
 * Package-private enum of three constants, None, Library and Search, with cached entries.
 */
package eu.kanade.presentation.community.remote;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum RemoteListFilter {
    None,
    Library,
    Search;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
