/*
 * Exposes the reader's string resource ids under a nested strings object, so callers write
 * MR.strings.name. Each value is a plain Int from R.string.
 */
package i18n

import eu.kanade.tachiyomi.R

/** The reader's string keys. */
object MR {
    object strings {
        /**
         * Texts of the dialog that offers an ad or VIP before reading.
         */
        val reading_ad_title = R.string.reading_ad_title
        val reading_ad_message = R.string.reading_ad_message
        val reading_ad_vip_button = R.string.reading_ad_vip_button
        val reading_ad_watch_button = R.string.reading_ad_watch_button
        val reading_ad_cancel_button = R.string.reading_ad_cancel_button
        /**
         * Action labels and the dialog shown when VIP is required.
         */
        val action_open_vip = R.string.action_open_vip
        val action_cancel = R.string.action_cancel
        val vip_required_title = R.string.vip_required_title
        val vip_required_message = R.string.vip_required_message
        /**
         * Reader status and result messages: loading, lock state, saved picture, cover update,
         * sharing and errors.
         */
        val loading = R.string.loading
        val reader_locked = R.string.reader_locked
        val reader_unlocked = R.string.reader_unlocked
        val picture_saved = R.string.picture_saved
        val cover_updated = R.string.cover_updated
        val notification_first_add_to_library = R.string.notification_first_add_to_library
        val notification_cover_update_failed = R.string.notification_cover_update_failed
        val share_not_available = R.string.share_not_available
        val unknown_error = R.string.unknown_error
    }
}
