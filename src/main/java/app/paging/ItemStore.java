/*
 * Store contract: suspending item load per manga id, plus an observable item stream.
 */
package app.paging;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface ItemStore {
    Object loadItems(long manga, Continuation continuation);

    Flow observeItems();
}
