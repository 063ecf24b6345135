/*
 * Names the string resource ids of the back action and the edit-profile button.
 */
package resources

import eu.kanade.tachiyomi.R

object Strings {
    val backLabel = R.string.action_back
    val buttonLabel = R.string.settings_edit_profile
}
