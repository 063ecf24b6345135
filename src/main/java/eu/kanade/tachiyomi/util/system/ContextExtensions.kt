/*
 * Small Context and Drawable helpers for configuration checks, toasts, connectivity and
 * notifications. networkStateFlow holds a system registration for as long as it is collected: it
 * registers a default-network callback when collection starts and unregisters it when collection
 * ends. Each notification helper looks up NotificationManager afresh. newNotificationBuilder
 * ensures its channel exists before building, so a notification built from it can then be posted
 * with showNotification.
 */
package eu.kanade.tachiyomi.util.system

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Masks out the night bits of uiMode; only an explicit night setting counts, and "undefined" gives
 * false.
 */
fun Context.isNightMode(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/**
 * A 600 dp tablet reads as false; only a smallest width of 720 dp or more counts.
 */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 720

/**
 * Uses the application context so the toast holds no activity; a null text shows an empty toast.
 */
fun Context.toast(text: String?, duration: Int = Toast.LENGTH_SHORT): Toast =
    Toast.makeText(applicationContext, text.orEmpty(), duration).also { it.show() }

fun Context.toast(@StringRes resource: Int, duration: Int = Toast.LENGTH_SHORT): Toast = toast(getString(resource), duration)

/** The network's state now and at each change. */
fun Context.networkStateFlow(): Flow<NetworkState> = callbackFlow {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // The default argument is read at each call, so callbacks without capabilities re-read the
    // active network; with no active network all three flags are false.
    fun current(caps: NetworkCapabilities? = manager.getNetworkCapabilities(manager.activeNetwork)): NetworkState {
        return NetworkState(
            caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true,
            caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true,
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true,
        )
    }
    val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            trySend(current())
        }

        override fun onLost(network: Network) {
            trySend(current())
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            // Uses the capabilities delivered with the change rather than re-reading them.
            trySend(current(networkCapabilities))
        }
    }
    // Sends the current state before registering so a collector gets a value at once, even if no
    // change ever follows.
    send(current())
    manager.registerDefaultNetworkCallback(callback)
    // Keeps the flow open until the collector cancels, then removes the callback.
    awaitClose { manager.unregisterNetworkCallback(callback) }
}

/** A notification builder on [channelId], which is created on first use. */
fun Context.newNotificationBuilder(channelId: String): NotificationCompat.Builder {
    val manager = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    // The channel is named by its id; an existing channel is left as it is, so its importance is
    // whatever it was first created with.
    if (manager.getNotificationChannel(channelId) == null) {
        manager.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT))
    }
    return NotificationCompat.Builder(this, channelId)
}

fun Context.showNotification(id: Int, notification: Notification) =
    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id, notification)

fun Context.dismissNotification(id: Int) = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(id)

/**
 * Takes a BitmapDrawable's own bitmap directly; any other drawable is rendered with toBitmap, and
 * a failure there gives null.
 */
fun Drawable.getBitmapOrNull(): Bitmap? = (this as? BitmapDrawable)?.bitmap ?: runCatching { toBitmap() }.getOrNull()
