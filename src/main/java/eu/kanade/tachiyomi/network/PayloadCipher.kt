/*
 * Builds and opens v1 envelopes, each a JSON object with a Unix-seconds timestamp, a random
 * 12-byte nonce and AES-GCM ciphertext. The ciphertext holds an inner JSON of the body plus
 * package name, fingerprint and version code. The key is the SHA-256 of the shared secret, and the
 * AAD ties the ciphertext to the timestamp, method, path and canonical query, so decryption fails
 * if any of them differ. decryptEnvelope checks the version, the timestamp freshness, the GCM tag,
 * then the package and fingerprint, before returning the body.
 */
package eu.kanade.tachiyomi.network

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.abs
import org.json.JSONObject

object PayloadCipher {
    private val secureRandom = SecureRandom()

    fun encryptEnvelope(
        plainText: String,
        secret: String,
        requestContext: RequestContext,
    ): String {
        val nonce = ByteArray(12)
        secureRandom.nextBytes(nonce)
        // Seconds, not milliseconds; checkTimestamp compares in the same unit.
        val timestamp = System.currentTimeMillis() / 1000
        val payloadJson = JSONObject()
            .put("body", plainText)
            .put("pkg", requestContext.packageName)
            .put("fp", requestContext.signingFingerprint)
            .put("appVersionCode", requestContext.appVersionCode)
            .toString()
        val payloadBytes = payloadJson.toByteArray(StandardCharsets.UTF_8)
        val encrypted = encryptAesGcm(payloadBytes, sha256(secret), nonce, buildAad(timestamp, requestContext))
        return JSONObject()
            .put("v", "v1")
            .put("ts", timestamp)
            .put("nonce", base64Encode(nonce))
            .put("data", base64Encode(encrypted))
            .toString()
    }

    fun decryptEnvelope(
        envelopeJson: String,
        secret: String,
        requestContext: RequestContext,
    ): String {
        val envelope = JSONObject(envelopeJson)
        val version = envelope.optString("v", "")
        if (version != "v1") {
            throw IllegalArgumentException("Unsupported payload version: $version")
        }
        val timestamp = envelope.optLong("ts", -1L)
        // The -1 default means a missing or non-numeric ts is rejected here, before any
        // decryption.
        if (timestamp <= 0L) {
            throw IllegalArgumentException("Missing payload timestamp")
        }
        checkTimestamp(timestamp)
        val nonce = base64Decode(envelope.getString("nonce"))
        val data = base64Decode(envelope.getString("data"))
        val plainBytes = decryptAesGcm(data, sha256(secret), nonce, buildAad(timestamp, requestContext))
        val payloadJson = JSONObject(String(plainBytes, StandardCharsets.UTF_8))
        val responsePackage = payloadJson.optString("pkg", "")
        // Only the incoming fingerprint is normalized; requestContext.signingFingerprint is
        // compared exactly as given.
        val responseFingerprint = GatewayRequestUtils.normalizeFingerprint(payloadJson.optString("fp", ""))
        if (responsePackage != requestContext.packageName) {
            throw IllegalArgumentException("Payload package mismatch")
        }
        if (responseFingerprint != requestContext.signingFingerprint) {
            throw IllegalArgumentException("Payload signing fingerprint mismatch")
        }
        return payloadJson.getString("body")
    }

    private fun checkTimestamp(timestamp: Long) {
        val now = System.currentTimeMillis() / 1000
        // Allows 300 seconds of skew either way: ts=1000 passes at now=1300 and fails at now=1301.
        if (abs(now - timestamp) > 300L) {
            throw IllegalArgumentException("Payload timestamp is out of allowed range")
        }
    }

    /**
     * Always yields 32 bytes, so SecretKeySpec gets an AES-256 key whatever the secret's length.
     */
    private fun sha256(secret: String): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        return digest.digest(secret.toByteArray(StandardCharsets.UTF_8))
    }

    // Additional authenticated data that binds the payload to the request line
    private fun buildAad(timestamp: Long, requestContext: RequestContext): ByteArray {
        // For GET /items?b=2&a=1 at ts 100 this gives "runtime-payload-v1:100:GET:/items?a=1&b=2";
        // with no query the string ends in "?".
        val method = requestContext.method.uppercase()
        return "runtime-payload-v1:$timestamp:$method:${requestContext.path}?${requestContext.canonicalQuery}"
            .toByteArray(StandardCharsets.UTF_8)
    }

    private fun encryptAesGcm(data: ByteArray, key: ByteArray, iv: ByteArray, aad: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val keySpec = SecretKeySpec(key, "AES")
        // 128-bit tag, which doFinal appends to the ciphertext.
        val spec = GCMParameterSpec(128, iv)
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, spec)
        cipher.updateAAD(aad)
        return cipher.doFinal(data)
    }

    private fun decryptAesGcm(data: ByteArray, key: ByteArray, iv: ByteArray, aad: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val keySpec = SecretKeySpec(key, "AES")
        val spec = GCMParameterSpec(128, iv)
        cipher.init(Cipher.DECRYPT_MODE, keySpec, spec)
        cipher.updateAAD(aad)
        // doFinal throws AEADBadTagException if the key, nonce, AAD or data differ from
        // encryption.
        return cipher.doFinal(data)
    }

    private fun base64Encode(data: ByteArray): String {
        // The output has no "=" padding and no line breaks.
        return Base64.encodeToString(data, Base64.NO_PADDING or Base64.NO_WRAP)
    }

    private fun base64Decode(value: String): ByteArray {
        return Base64.decode(value, Base64.DEFAULT)
    }
}
