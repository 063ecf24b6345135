package eu.kanade.tachiyomi.data.user

import android.content.Context
import android.provider.Settings
import androidx.core.content.edit

import java.util.UUID

internal object UserIdentity {
    /**
     * Serializes callers so two concurrent first calls cannot each create and store a different
     * random ID.
     */
    @Synchronized
    fun getOrCreateDeviceId(context: Context): String {
        val appContext = context.applicationContext

        val p = appContext.getSharedPreferences("cs_reading_user_prefs", Context.MODE_PRIVATE)

        // 1) Prefer an ID derived from the Android ID.
        val androidId = Settings.Secure.getString(
            appContext.contentResolver,
            Settings.Secure.ANDROID_ID,
        )
        // A derived ID wins over the stored one, so a stored random ID is replaced once ANDROID_ID
        // becomes readable.
        val stableId = androidId
            ?.takeIf { it.isNotBlank() }
            ?.let { DeviceUuids.deriveDeviceUuid(appContext.packageName, it) }

        // 2) Fallback to cached UUID,
        // or generate a random UUID if Android ID isn't available.
        val deviceId = stableId
            ?: p.getString("device_id", null)?.takeIf { it.isNotBlank() }
            ?: UUID.randomUUID().toString()

        // Persist the resolved ID if it differs from the stored one.
        if (p.getString("device_id", null) != deviceId) {
            p.edit { putString("device_id", deviceId) }
        }

        return deviceId
    }
}
