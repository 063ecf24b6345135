/*
 * Wraps one key of a SharedPreferences file. get falls back to the default when the key is absent,
 * and set picks the typed put from the value's runtime type. changes and collectAsState turn
 * updates of this key into a flow and into Compose state.
 */
package preference

import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** One setting of a SharedPreferences file: a boolean, an int, a long, a string or a set of strings. */
class Preference<T>(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: T,
) {
    /**
     * The cast is unchecked, so T must match the type stored under the key.
     */
    @Suppress("UNCHECKED_CAST")
    fun get(): T = if (prefs.contains(key)) prefs.all[key] as T else defaultValue

    @Suppress("UNCHECKED_CAST")
    fun set(value: T) {
        prefs.edit().apply {
            // Anything that is not a Boolean, Int, Long or String is written as a string set.
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                else -> putStringSet(key, value as Set<String>)
            }
        }.apply()
    }

    fun delete() {
        prefs.edit().remove(key).apply()
    }

    fun changes(): Flow<T> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == key) trySend(get())
        }
        // The first value is the current one; after that, only changes to this key emit.
        send(get())
        prefs.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}

@Composable
fun <T> Preference<T>.collectAsState(): State<T> = remember(this) { changes() }.collectAsState(get())
