/*
 * Normalizes values that both ends must compute identically: the raw encoded query pairs sorted as
 * strings, and fingerprints with separators stripped.
 */
package eu.kanade.tachiyomi.network

import okhttp3.Request

object GatewayRequestUtils {
    fun canonicalQuery(request: Request): String {
        return sortedQuery(request)
    }

    /**
     * For example, " AB:cd-12 " becomes "abcd12".
     */
    fun normalizeFingerprint(value: String): String {
        return value
            .trim()
            .replace(":", "")
            .replace("-", "")
            .replace(" ", "")
            .lowercase()
    }

    private fun sortedQuery(request: Request): String {
        val encodedQuery = request.url.encodedQuery ?: return ""
        return encodedQuery
            .split('&')
            .filter { it.isNotBlank() }
            .sorted()
            .joinToString("&")
    }
}
