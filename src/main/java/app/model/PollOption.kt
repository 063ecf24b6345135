/*
 * Holds one poll option as a serializable record whose properties are read and written under the
 * serial names given on each one.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can still decode input that lacks a key.
 */
@Serializable
@SerialName("zGtEn588ucnL1uhmmh7urcGtFxqBdRbZkGKEw7vywXd0")
data class PollOption(
    @SerialName("zg6PtAfSWavGZLWVyyiKn5Q") val optionId: Long = 0,
    @SerialName("zVJ5-j04MyHLC6a-tUrYwbA") val text: String = "",
    @SerialName("z_bl5FpcqReAdoj0tWRnBMg") val voteCount: Long = 0,
    @SerialName("zCqinD4QWiSalxNeqpQhDmg") val percentage: Double = 0.0,
)
