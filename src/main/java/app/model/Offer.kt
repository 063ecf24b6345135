/*
 * Serializable offer whose fields all have defaults, so missing keys decode to empty strings, zero
 * days and price, and null optional fields.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Prices stay as integer cents, so a priceCents of 1999 means 19.99 in whole currency units.
 */
@SerialName("zSQyszmBnd11zhvctlS4wwQd6QrdjWGq2iVJrVmP5icI")
@Serializable
data class Offer(
    @SerialName("zJKou70ruHJCL49w6-ejiTQ") val id: String = "",
    @SerialName("zDpdal39IMMri-Ous-ehMyg") val title: String = "",
    /** Access duration in days. */
    @SerialName("zJ3LFdec6oKtf1ArnphNyng") val days: Int = 0,
    /** Current price in cents. */
    @SerialName("zOhrlz5EUsO2Mqd7dG56K8Q") val priceCents: Int = 0,
    /** Original price in cents, or null. */
    @SerialName("zHCR__X1so-TMPxXCjvqwoA09_E17nM6uJXD8uzN7OM4") val originalPriceCents: Int? = null,
    @SerialName("zH8Gx63xpl8ugUmKXfOreIw") val badge: String? = null,
    @SerialName("zpzSMCVwABz1XZGdL40EZgw") val description: String = ""
)
