/*
 * Three events: started, succeeded and cancelled. $ENTRIES wraps values() to back Kotlin's entries
 * list.
 */
package eu.kanade.tachiyomi.ui.manga;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AuthenticationEvent {
    AuthenticationStarted,
    AuthenticationSucceeded,
    AuthenticationCancelled;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
