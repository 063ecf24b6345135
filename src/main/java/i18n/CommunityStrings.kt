/*
 * Gathers the string resource ids that the community thread screens use under short property
 * names. Each property is a plain Int read from R.string. Callers resolve it themselves, through
 * stringResource in Compose or getString with a Context.
 */
package i18n

import eu.kanade.tachiyomi.R

/** The thread feed's strings. */
object Strings {
    /**
     * Generic dialog actions, shared by the feed's dialogs.
     */
    val actionCancel = R.string.community_action_cancel
    val actionDone = R.string.community_action_done
    val communityAddImages = R.string.community_add_images
    val communityClearLinkedManga = R.string.community_clear_linked_manga
    /**
     * Texts of the delete-thread action and its confirmation dialog.
     */
    val communityDeleteThread = R.string.community_delete_thread
    val communityDeleteThreadMessage = R.string.community_delete_thread_message
    val communityDeleteThreadTitle = R.string.community_delete_thread_title
    /**
     * Labels of the image picker and the images attached to a new thread.
     */
    val communityImageNumber = R.string.community_image_number
    val communityImagesLabel = R.string.community_images_label
    val communityLibraryEmpty = R.string.community_library_empty
    /**
     * Texts for linking a manga to a thread, from the library or by search, and the failures when
     * opening a linked manga.
     */
    val communityLinkFromLibraryTitle = R.string.community_link_from_library_title
    val communityLinkSearchTitle = R.string.community_link_search_title
    val communityLinkedMangaLabel = R.string.community_linked_manga_label
    val communityLinkedMangaNotInLibrary = R.string.community_linked_manga_not_in_library
    val communityLinkedMangaOpenFailed = R.string.community_linked_manga_open_failed
    val communityLinkedMangaSourceMissing = R.string.community_linked_manga_source_missing
    val communityLinkedMangaUnsupported = R.string.community_linked_manga_unsupported
    val communityLinkingUnavailable = R.string.community_linking_unavailable
    /**
     * Title and message shown when an action needs a signed-in user.
     */
    val communityLoginRequiredMessage = R.string.community_login_required_message
    val communityLoginRequiredTitle = R.string.community_login_required_title
    /**
     * Texts of the new-thread and templated-post screens.
     */
    val communityNewTemplatedPostTitle = R.string.community_new_templated_post_title
    val communityNewThread = R.string.community_new_thread
    val communityNewThreadTitle = R.string.community_new_thread_title
    /**
     * Title and message of the empty feed.
     */
    val communityNoThreadsMessage = R.string.community_no_threads_message
    val communityNoThreadsTitle = R.string.community_no_threads_title
    val communityPickFromLibrary = R.string.community_pick_from_library
    val communityPost = R.string.community_post
    val communityPosting = R.string.community_posting
    val communitySearchManga = R.string.community_search_manga
    /**
     * Options and label of the thread status filter.
     */
    val communityStatusAll = R.string.community_status_all
    val communityStatusDeleted = R.string.community_status_deleted
    val communityStatusFilterLabel = R.string.community_status_filter_label
    val communityStatusHidden = R.string.community_status_hidden
    val communityStatusPending = R.string.community_status_pending
    /**
     * Template hint and the title used when a template has none.
     */
    val communityTemplateFallbackTitle = R.string.community_template_fallback_title
    val communityTemplateHint = R.string.community_template_hint
    /**
     * Field labels of the thread editor.
     */
    val communityThreadBodyLabel = R.string.community_thread_body_label
    val communityThreadFeedTitle = R.string.community_thread_feed_title
    val communityThreadTitleLabel = R.string.community_thread_title_label
    val communityUnnamedBoard = R.string.community_unnamed_board
    /**
     * Progress texts while images upload and the post is sent.
     */
    val communityUploadingImages = R.string.community_uploading_images
}
