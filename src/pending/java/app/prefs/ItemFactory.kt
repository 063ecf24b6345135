/*
 * Holds a lambda that turns fifteen row values into an Item, dropping three of them and reordering
 * the rest.
 */
package app.prefs

abstract class ItemFactory {
    /**
     * Arguments are passed by position, and created-at and cursor come before the total, so any
     * reorder must match Item's constructor; the Double total is narrowed with toFloat.
     */
    companion object {
        // The id, timestamp and last column are read but not used by Item.
        val factory: (Long, Long, String, String, String?, Boolean, Boolean, Long, Double, Long, Long, Long, Long, Long, Long) -> Item = {
                _id, _tstamp, url, name, _content, _pinned, _unread, _progressCurrent, _progressTotal, _progressLastContentListedAtPosixMs, _createdAtPosixMs, _cursor, _chunkId, _itemId, _pinnedAtPosix ->
            Item(
                url,
                name,
                _content,
                _pinned,
                _unread,
                _progressCurrent,
                _createdAtPosixMs,
                _cursor,
                _progressTotal.toFloat(),
                _progressLastContentListedAtPosixMs,
                _chunkId,
                _itemId
            )
        }
    }
}
