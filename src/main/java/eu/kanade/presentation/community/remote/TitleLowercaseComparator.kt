/*
 * Orders library entries by manga title ignoring case via lowercase; titles equal after
 * lowercasing compare as 0.
 */
package eu.kanade.presentation.community.remote

import library.LibraryManga as CommunityMedia
import java.util.Comparator

object TitleLowercaseComparator : Comparator<CommunityMedia> {
    override fun compare(a: CommunityMedia, b: CommunityMedia): Int {
        return compareValues(a.manga.title.lowercase(), b.manga.title.lowercase())
    }
}
