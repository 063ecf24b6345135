package eu.kanade.tachiyomi.data.user

import android.content.Context

object UserInfo {
    /** The name the backend knows this user by in polls: the device id. */
    fun userName(context: Context): String = DeviceIdProvider.getDeviceId(context)
}
