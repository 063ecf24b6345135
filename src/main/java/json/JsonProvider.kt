package json

import kotlinx.serialization.json.Json

/** The JSON format that outside answers are read with; fields it doesn't name are skipped. */
object JsonProvider {
    private val json = Json { ignoreUnknownKeys = true }

    fun json(): Json = json
}
