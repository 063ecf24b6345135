/*
 * Collects string resource ids for the invite, ad, profile settings and downloader screens; the
 * three invite ids are properties and the rest functions, each giving a plain Int id to pass to a
 * resolver.
 */
package strings

import eu.kanade.tachiyomi.R

object StringKeys {
    val inviteTitle = R.string.invite_title
    val inviteCodeCopied = R.string.invite_code_copied
    val inviteLinkCopied = R.string.invite_link_copied
    fun privacyPolicy() = R.string.ad_privacy_policy
    fun permissions() = R.string.ad_permissions
    fun functionIntro() = R.string.ad_function_intro
    /**
     * The ad close label, kept apart from the generic action strings below.
     */
    fun close() = R.string.ad_close
    fun settingsTitle() = R.string.profile_settings
    fun downloaderTitle() = R.string.downloader_title
    fun downloadWarningText() = R.string.download_warning_text
    fun actionRefresh() = R.string.action_refresh
    fun downloadCompleteTitle() = R.string.download_complete_title
    fun downloadCompleteText() = R.string.download_complete_text
    fun actionOpenLibrary() = R.string.action_open_library
    fun actionDismiss() = R.string.action_dismiss
    fun actionCancel() = R.string.action_cancel
    fun chapterDownloadProgress() = R.string.chapter_download_progress
}
