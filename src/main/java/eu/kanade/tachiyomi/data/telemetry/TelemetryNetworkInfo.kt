/*
 * Builds the network_type and region attributes for telemetry events. The network type is read
 * again on every getAttributes call from ConnectivityManager, and the cellular subtype comes from
 * TelephonyManager. Region starts as "unknown" and is set once by a coroutine launched at
 * construction on the IO dispatcher. @Volatile makes that write visible to callers on other
 * threads.
 */
package eu.kanade.tachiyomi.data.telemetry

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Produces telemetry attributes for the current network type and a region
 * that is resolved once in the background.
 */
internal class TelemetryNetworkInfo(
    context: Context,
    scope: CoroutineScope,
) {
    private val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
    private val telephonyManager = ContextCompat.getSystemService(context, TelephonyManager::class.java)

    @Volatile
    private var region: String = DEFAULT_REGION

    init {
        scope.launch(Dispatchers.IO) {
            // Until this assignment runs, getAttributes reports "unknown" as the region.
            region = RegionResolver(context).resolveRegion()
        }
    }

    fun getAttributes(): Map<String, String> {
        return linkedMapOf(
            "network_type" to getNetworkType(),
            "region" to region,
        )
    }

    private fun getNetworkType(): String {
        // Without a ConnectivityManager the type is the DEFAULT_REGION string "unknown".
        val manager = connectivityManager ?: return DEFAULT_REGION
        // No active network, or an exception while reading it, is reported as "offline".
        val network = safeCall { fetchActiveNetwork(manager) } ?: return "offline"
        val capabilities = safeCall { fetchNetworkCapabilities(manager, network) } ?: return DEFAULT_REGION

        // The first match wins, so VPN is checked before WIFI and a VPN over Wi-Fi reports VPN.
        val transport = when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> NetworkTypes.Transport.VPN
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkTypes.Transport.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkTypes.Transport.ETHERNET
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> NetworkTypes.Transport.BLUETOOTH
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkTypes.Transport.CELLULAR
            else -> NetworkTypes.Transport.OTHER
        }

        // The subtype is only queried for cellular; it is null when TelephonyManager is missing or
        // the call throws.
        val cellularNetworkType = if (transport == NetworkTypes.Transport.CELLULAR) {
            safeCall { fetchCellularNetworkType() }
        } else {
            null
        }

        return NetworkTypes.transportLabel(transport, cellularNetworkType)
    }

    private fun fetchActiveNetwork(manager: ConnectivityManager): Network? {
        return manager.activeNetwork
    }

    private fun fetchNetworkCapabilities(
        manager: ConnectivityManager,
        network: Network,
    ): NetworkCapabilities? {
        return manager.getNetworkCapabilities(network)
    }

    private fun fetchCellularNetworkType(): Int? {
        @Suppress("DEPRECATION")
        return telephonyManager?.dataNetworkType
    }

    /**
     * Only RuntimeException becomes null; other throwables still propagate.
     */
    private inline fun <T> safeCall(block: () -> T): T? = try {
        block()
    } catch (e: RuntimeException) {
        null
    }

    private companion object {
        private const val DEFAULT_REGION = "unknown"
    }
}
