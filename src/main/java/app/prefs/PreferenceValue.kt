/*
 * Sealed base for serializable preference values; each subclass is told apart by its serial name.
 */
package app.prefs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("PreferenceValue")
sealed class PreferenceValue
