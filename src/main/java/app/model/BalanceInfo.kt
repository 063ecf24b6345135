/*
 * Holds one integer balance for kotlinx.serialization; it decodes as zero when the serialized
 * input omits that field.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("zpCOR3Gd2b0JTfQY0JHu4rwd6QrdjWGq2iVJrVmP5icI")
data class BalanceInfo(
  @SerialName("zxXKzJuBl6KHILAJD8qNlow") val balance: Int = 0,
)
