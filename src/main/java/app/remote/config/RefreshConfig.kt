/*
 * Holds a serializable refresh configuration whose JSON keys are set by SerialName, and each field
 * has a default that applies when its key is missing.
 */
package app.remote.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zyObhniQOyUghqro9u5LWtYwxWioSNOXay__NepFCmqQ")
data class RefreshConfig(
    @SerialName("zFjh1sntzWGudIujEwV5IuHb7wpS7y9SNEZdWH6XYwDY")
    val refreshAfterSeconds: Int = 4 * 3600,
    @SerialName("z7NyHrbmXIP41tCMMHbsyPw")
    val probePath: String? = null,
    @SerialName("zANKfYjIo5LNWrsLFHhAHGg")
    val routes: List<String> = emptyList(),
)
