/*
 * Bundles a request's method, path and canonical query with the app identity.
 */
package eu.kanade.tachiyomi.network

data class RequestContext(
    val method: String,
    val path: String,
    val canonicalQuery: String,
    val packageName: String,
    val signingFingerprint: String,
    val appVersionCode: Long,
)
