/*
 * Declares access to sources: an initialization state flow, an observable flow of sources, lists
 * of sources, ids or enabled entries, and lookups by id.
 */
package app.source;

import eu.kanade.tachiyomi.source.c_2;

import java.util.List;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

public interface SourceRepository {
   StateFlow isInitialized();

   List searchSources();

   Flow observeSources();

   List searchIds();

   c_2 find(long id);

   List searchEnabled();

   c_2 get(long id);
}
