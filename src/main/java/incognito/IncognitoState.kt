/*
 * Reads the incognito preference, either once through isEnabled or as a flow of its changes
 * through subscribe.
 */
package incognito

import base.BasePreferences
import kotlinx.coroutines.flow.Flow

class IncognitoState(private val preferences: BasePreferences) {
    fun isEnabled(): Boolean = preferences.incognitoMode().get()

    fun subscribe(): Flow<Boolean> = preferences.incognitoMode().changes()
}
