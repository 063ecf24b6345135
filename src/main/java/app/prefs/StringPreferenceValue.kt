/*
 * Wraps a String preference, serialized under the "StringPreferenceValue" subtype name.
 */
package app.prefs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("StringPreferenceValue")
data class StringPreferenceValue(
   val value: String
) : PreferenceValue()
