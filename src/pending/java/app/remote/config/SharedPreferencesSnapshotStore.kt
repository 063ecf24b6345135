/*
 * Stores one ImageRouteSnapshot as JSON under a single key in private SharedPreferences. save
 * encodes the snapshot and writes it with apply, so the write finishes in the background. read
 * returns null when nothing is stored, when the stored JSON lacks a "routes" key, or when parsing
 * or decoding fails.
 */
package app.remote.config

import android.content.Context
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

class SharedPreferencesSnapshotStore(context: Context, json: Json) : ImageLoaderFactory {
    private val prefs = context.getSharedPreferences("image_routes", Context.MODE_PRIVATE)
    /**
     * Copies the passed Json settings and ignores unknown keys, so extra stored fields do not fail
     * decoding.
     */
    private val json = Json(json) {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    override fun save(snapshot: ImageRouteSnapshot) {
        prefs.edit().putString(KEY_SNAPSHOT, json.encodeToString(snapshot)).apply()
    }

    /**
     * runCatching turns any exception from parsing, from a non-object top level or from decoding
     * into null.
     */
    override fun read(): ImageRouteSnapshot? = runCatching {
        val stored = prefs.getString(KEY_SNAPSHOT, null) ?: return@runCatching null
        val hasCurrentShape = json.parseToJsonElement(stored).jsonObject.containsKey("routes")
        if (!hasCurrentShape) {
            null // stored JSON without a "routes" key is not read
        } else {
            json.decodeFromString(stored)
        }
    }.getOrNull()

    private companion object {
        const val KEY_SNAPSHOT = "snapshot"
    }
}
