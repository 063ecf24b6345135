/*
 * Orders library entries by lowercased manga title, so "apple" sorts before "Banana".
 */
package eu.kanade.presentation.community.remote

import library.LibraryManga as CommunityMedia

class TitleComparator : Comparator<CommunityMedia> {
    override fun compare(
        a: CommunityMedia,
        b: CommunityMedia,
    ) = compareValues(
        a.manga.title.lowercase(),
        b.manga.title.lowercase(),
    )
}
