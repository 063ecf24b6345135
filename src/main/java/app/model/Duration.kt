/*
 * Holds a serializable seconds count, which decodes as zero when the field is absent.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zRRGZ4a3xdsA0nKD_Gpt-PZdxIkgF_JMrKuYg8sgahgo")
data class Duration(
    @SerialName("z4B7wWFTg-imzTh3mUCEHuQ")
    val seconds: Int = 0
)
