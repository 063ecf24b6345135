/*
 * Wraps another post comparator and breaks its ties by name, also in descending order.
 */
package eu.kanade.tachiyomi.ui.community.remote

import app.model.CommunityPost

class ThenByNameComparator(private val comparator: Comparator<CommunityPost>) : Comparator<CommunityPost> {
    override fun compare(a: CommunityPost, b: CommunityPost): Int {
        val byKey = comparator.compare(a, b)
        // A nonzero result from the wrapped comparator decides the order, so names are compared
        // only on a tie.
        if (byKey != 0) return byKey
        val aName = a.name ?: ""
        val bName = b.name ?: ""
        // The arguments are swapped, so "b" sorts before "a", and a null name, read as "", sorts
        // last.
        return compareValues(bName, aName)
    }
}
