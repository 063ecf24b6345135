package preference

import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** One boolean setting of a SharedPreferences file. */
class Preference(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: Boolean,
) {
    fun get(): Boolean = prefs.getBoolean(key, defaultValue)

    fun set(value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun changes(): Flow<Boolean> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == key) trySend(get())
        }
        send(get())
        prefs.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}

@Composable
fun Preference.collectAsState(): State<Boolean> = remember(this) { changes() }.collectAsState(get())
