/*
 * Nests the inline filters' expanded and collapsed string resource ids under MR.strings.
 */
package resources

import eu.kanade.tachiyomi.R

/** The category screen's string keys. */
object MR {
    object strings {
        val proxy_inline_filters_expanded = R.string.proxy_inline_filters_expanded
        val proxy_inline_filters_collapsed = R.string.proxy_inline_filters_collapsed
    }
}
