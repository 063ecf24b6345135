/*
 * Database access contract for download records. Each method that takes a Continuation is a
 * suspending call that returns its result through that continuation. observeAll instead returns a
 * Flow of the stored records to collect.
 */
package app.db;

import app.db.model.DownloadRecord;
import app.db.model.DownloadRecordUpdate;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface DownloadDao {
    Object clearAll(Continuation continuation);

    Object countById(long id, Continuation continuation);

    Object deleteById(Long id, Continuation continuation);

    Object deleteOlderThan(long timestamp, Continuation continuation);

    Object getById(long id, Continuation continuation);

    Object handle(DownloadRecordUpdate update, Continuation continuation);

    Object inserthandle(DownloadRecord record, Continuation continuation);

    Object insertAll(List list, Continuation continuation);

    Flow observeAll();
}
