/*
 * Wraps a Long preference, serialized under the "LongPreferenceValue" subtype name.
 */
package app.prefs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("LongPreferenceValue")
data class LongPreferenceValue(
   val value: Long
) : PreferenceValue()
