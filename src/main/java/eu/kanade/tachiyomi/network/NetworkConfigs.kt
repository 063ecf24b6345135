/*
 * Builds a GatewayIdentity from the package manager. It reads the package name, the SHA-256 of the
 * first signing certificate and the long version code once, and returns them as fixed values.
 */
package eu.kanade.tachiyomi.network

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

object NetworkConfigs {
    /** The app's own identity, read from the package manager. */
    fun create(context: Context): GatewayIdentity {
        val packageName = context.packageName
        val info = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        val certificate = info.signingInfo?.apkContentsSigners?.firstOrNull()?.toByteArray()
        // Each digest byte prints as two lowercase hex digits. With no signing info or no signer,
        // the fingerprint is an empty string.
        val fingerprint = certificate
            ?.let { MessageDigest.getInstance("SHA-256").digest(it).joinToString("") { b -> "%02x".format(b) } }
            .orEmpty()
        val versionCode = info.longVersionCode
        return object : GatewayIdentity {
            override fun packageName() = packageName
            override fun signingFingerprint() = fingerprint
            override fun appVersionCode() = versionCode
        }
    }
}
