/*
 * Returns a per-install key kept in private preferences, creating and saving a random UUID when
 * the stored value is missing or blank.
 */
package app.account.api

import android.content.Context
import java.util.UUID

internal fun Context.getOrCreateAdKey(): String {
    val prefs = applicationContext.getSharedPreferences("benefit_identity", Context.MODE_PRIVATE)
    return prefs.getString("ad_key", null).takeUnless { it.isNullOrBlank() }
        ?: UUID.randomUUID().toString().also { prefs.edit().putString("ad_key", it).apply() }
}
