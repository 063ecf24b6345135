/*
 * Removes every run of carriage returns and newlines from a string, so "a\r\nb" becomes "ab".
 */
package eu.kanade.presentation.account;

import kotlin.text.Regex;

public abstract class AccountTextKt {
    public static final String stripLineBreaks(String str) {
        return replaceLineBreaks(str);
    }

    private static final String replaceLineBreaks(String str) {
        // Compiles a new Regex on each call.
        return new Regex("[\\r\\n]+").replace(str, "");
    }
}
