package eu.kanade.tachiyomi.network

/** What the gateway binds each envelope to: the app's package, signing certificate and version. */
interface GatewayIdentity {
    fun packageName(): String

    /** SHA-256 of the signing certificate, lowercase hex without separators. */
    fun signingFingerprint(): String

    fun appVersionCode(): Long
}
