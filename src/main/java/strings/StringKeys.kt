package strings

import eu.kanade.tachiyomi.R

object StringKeys {
    val inviteTitle = R.string.invite_title
    val inviteCodeCopied = R.string.invite_code_copied
    val inviteLinkCopied = R.string.invite_link_copied
    fun privacyPolicy() = R.string.ad_privacy_policy
    fun permissions() = R.string.ad_permissions
    fun functionIntro() = R.string.ad_function_intro
    fun close() = R.string.ad_close
    fun settingsTitle() = R.string.profile_settings
}
