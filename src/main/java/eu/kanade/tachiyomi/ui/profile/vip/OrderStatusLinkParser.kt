/*
 * Turns a VIP order-status deep link into VipOrderStatusParams, returning null unless it parses as
 * a URI for host "vip" with the single path "order-status". Query pairs are decoded into a map,
 * and then the status and order number come from the first key present.
 */
package eu.kanade.tachiyomi.ui.profile.vip

import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

object OrderStatusLinkParser {
    /**
     * A blank or null query yields an empty map. Tokens without '=' or with a blank key are
     * dropped, and a repeated key keeps its last value.
     */
    private fun parseQuery(query: String?): Map<String, String> {
        return query.orEmpty()
            .takeIf(String::isNotBlank)
            ?.split('&')
            ?.mapNotNull { token ->
                val key = token.substringBefore('=', missingDelimiterValue = "").decodeComponent()
                val value = token.substringAfter('=', missingDelimiterValue = "").decodeComponent()
                if (key.isBlank()) null else key to value
            }
            ?.toMap()
            .orEmpty()
    }

    private fun String.decodeComponent(): String {
        return URLDecoder.decode(this, StandardCharsets.UTF_8.name()).trim()
    }

    fun parseOrderStatus(url: String?): VipOrderStatusParams? {
        if (url.isNullOrBlank()) return null

        val uri = runCatching { URI(url) }.getOrNull() ?: return null
        val isAppScheme = uri.scheme == "" && uri.host == "vip"
        if (!isAppScheme) return null

        val pathSegments = uri.path.orEmpty().trim('/').takeIf(String::isNotBlank)?.split('/') ?: return null
        if (pathSegments.singleOrNull() != "order-status") return null

        // Splitting the raw query before decoding keeps an encoded & or = inside its value.
        val params = parseQuery(uri.rawQuery)
        // Status and order number may arrive under several alternative key names.
        return VipOrderStatusParams(
            status = OrderStatus.parse(params["status"] ?: params["result"]),
            orderNo = params["orderNo"] ?: params["order_no"] ?: params["outTradeNo"] ?: params["out_trade_no"],
        )
    }
}
