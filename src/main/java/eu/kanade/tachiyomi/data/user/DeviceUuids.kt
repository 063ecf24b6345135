package eu.kanade.tachiyomi.data.user

import java.util.UUID

internal object DeviceUuids {
    /**
     * Derive a stable UUID string from the package name and the Android ID.
     * Uses UUIDv3 (MD5) semantics via [UUID.nameUUIDFromBytes], so the same inputs always map to
     * the same UUID.
     */
    fun deriveDeviceUuid(packageName: String, androidId: String): String {
        // The package name is part of the input, so one ANDROID_ID yields a different UUID per
        // package.
        val input = "$packageName:$androidId"
        return UUID.nameUUIDFromBytes(input.toByteArray()).toString()
    }
}
