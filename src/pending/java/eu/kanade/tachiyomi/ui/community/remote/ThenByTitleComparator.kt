/*
 * Wraps another post comparator and breaks its ties by title, also in descending order.
 */
package eu.kanade.tachiyomi.ui.community.remote

import app.model.CommunityPost

class ThenByTitleComparator(private val comparator: Comparator<CommunityPost>) : Comparator<CommunityPost> {
    override fun compare(a: CommunityPost, b: CommunityPost): Int {
        val byKey = comparator.compare(a, b)
        // A nonzero result from the wrapped comparator decides the order, so titles are compared
        // only on a tie.
        if (byKey != 0) return byKey
        val aTitle = a.title ?: ""
        val bTitle = b.title ?: ""
        // The arguments are swapped, so "b" sorts before "a", and a null title, read as "", sorts
        // last.
        return compareValues(bTitle, aTitle)
    }
}
