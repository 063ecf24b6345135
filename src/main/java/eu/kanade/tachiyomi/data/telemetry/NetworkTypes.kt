/*
 * Turns a transport kind and, for cellular, an Android TelephonyManager network subtype into a
 * lowercase label such as "wifi" or "cellular_5g".
 */
package eu.kanade.tachiyomi.data.telemetry

import android.telephony.TelephonyManager

/** Labels of the network a transfer went over, for the `network_type` attribute. */
internal object NetworkTypes {
    enum class Transport { VPN, WIFI, ETHERNET, BLUETOOTH, CELLULAR, OTHER }

    /** The transport's name; for cellular also its generation when the subtype is known, e.g. "cellular_4g". */
    fun transportLabel(transport: Transport, cellularNetworkType: Int?): String {
        val label = transport.name.lowercase()
        // Non-cellular transports, and cellular with no known subtype, get the bare name; for
        // example WIFI gives "wifi".
        if (transport != Transport.CELLULAR || cellularNetworkType == null) return label
        // Subtypes outside these lists, such as NETWORK_TYPE_UNKNOWN, reach the else branch and
        // return plain "cellular" rather than a generation suffix.
        val generation = when (cellularNetworkType) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_GSM -> "2g"
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3g"
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> "4g"
            TelephonyManager.NETWORK_TYPE_NR -> "5g"
            else -> return label
        }
        // For example CELLULAR with NETWORK_TYPE_NR gives "cellular" plus "_5g".
        return "${label}_$generation"
    }
}
