package eu.kanade.tachiyomi.data.telemetry

import kotlinx.serialization.json.Json

/** The JSON format that the telemetry reads outside answers with; fields it doesn't name are skipped. */
internal object JsonProvider {
    private val json = Json { ignoreUnknownKeys = true }

    fun json(): Json = json
}
