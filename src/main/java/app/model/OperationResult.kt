/*
 * Decodes a single success flag through kotlinx.serialization.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The private success field defaults to false when it is missing.
 */
@SerialName("zFcgaq5jVE2HHBC7bGGHX8Jf1jeaA1kqDyerO299M0I8")
@Serializable
data class OperationResult(
    @SerialName("zvL11uxf00DO0g0DVdzvKMw")
    private val success: Boolean = false,
)
