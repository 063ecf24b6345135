/*
 * Payment navigation events; OpenPayUrl carries the pay URL to open and its order number.
 */
package eu.kanade.tachiyomi.ui.profile.vip

sealed interface PaymentNavigation {
    data class OpenPayUrl(
        val url: String,
        val orderNo: String,
    ) : PaymentNavigation
}
