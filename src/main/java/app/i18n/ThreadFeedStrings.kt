/*
 * Gives the resource ids of the strings a thread card shows, without resolving them. Each call
 * returns an Int id, and a caller turns it into text through a Context or in composition.
 */
package app.i18n

import eu.kanade.tachiyomi.R

/** The thread card's strings. */
object ThreadFeedStrings {
    fun pinned() = R.string.community_pinned
    fun featured() = R.string.community_featured
    fun visibleStatus() = R.string.community_status_visible
    fun hiddenStatus() = R.string.community_status_hidden
    fun pendingStatus() = R.string.community_status_pending
    fun deletedStatus() = R.string.community_status_deleted
    fun anonymousUser() = R.string.community_anonymous_user
    /**
     * The reply count is a resource id like the rest. Any count argument is supplied by whoever
     * resolves it.
     */
    fun replyCount() = R.string.community_reply_count
    fun moderatorMenu() = R.string.community_moderator_menu
    fun menu() = R.string.community_menu
    fun pin() = R.string.community_pin
    fun unpin() = R.string.community_unpin
    fun feature() = R.string.community_feature
    fun unfeature() = R.string.community_unfeature
}
