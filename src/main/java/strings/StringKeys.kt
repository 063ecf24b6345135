package strings

import eu.kanade.tachiyomi.R

object StringKeys {
    fun privacyPolicy() = R.string.ad_privacy_policy
    fun permissions() = R.string.ad_permissions
    fun functionIntro() = R.string.ad_function_intro
    fun close() = R.string.ad_close
}
