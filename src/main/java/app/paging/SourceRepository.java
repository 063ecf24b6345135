/*
 * Repository contract exposing flows of downloads, history, library and updates, and PagingSource
 * factories for latest, popular and filtered search listings.
 */
package app.paging;

import androidx.paging.PagingSource;

import eu.kanade.tachiyomi.source.model.FilterList;

import kotlinx.coroutines.flow.Flow;

public interface SourceRepository {
    Flow observeDownloads();

    Flow observeHistory();

    Flow observeLibrary();

    Flow observeUpdates();

    PagingSource getLatestPager(long manga);

    PagingSource getPopularPager(long manga);

    PagingSource getSearchPager(long manga, String query, FilterList filters);
}
