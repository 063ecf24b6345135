/*
 * Serializable wrapper for one day count; decoding fails when its key is missing, since days has
 * no default.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("zRyczhKAIdhyV8CVfSSVFt5dxIkgF_JMrKuYg8sgahgo")
@Serializable
data class RetentionDays(
    @SerialName("zJ3LFdec6oKtf1ArnphNyng") val days: Int
)
