/*
 * Shared Json setup: unknown keys skipped, invalid values coerced to defaults, nulls not written.
 */
package eu.kanade.tachiyomi.ui.community.remote

import kotlinx.serialization.json.Json

object CommunityJson {
    val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        explicitNulls = false
        encodeDefaults = true
    }
}
