/*
 * Holds a fixed, ordered list of six date pattern strings offered as choices; every call to the
 * getter returns the same shared list.
 */
package eu.kanade.presentation.more.settings.screen;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class DateFormats {
    private static final List dateFormats = CollectionsKt.listOf(new String[]{"", "MM/dd/yy", "dd/MM/yy", "yyyy-MM-dd", "dd MMM yyyy", "MMM dd, yyyy"});

    public static final List getDateFormats() {
        return dateFormats;
    }
}
