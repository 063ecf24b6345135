/*
 * Compares community posts by their order value, highest first.
 */
package eu.kanade.tachiyomi.ui.community.remote

import app.model.CommunityPost

class IntegerKeyComparator : Comparator<CommunityPost> {
    // Descending: higher order values come first
    override fun compare(a: CommunityPost, b: CommunityPost): Int {
        // A null order counts as 0, so it sorts after 3 but before -1.
        val bKey = b.order ?: 0
        val aKey = a.order ?: 0
        return compareValues(bKey, aKey)
    }
}
