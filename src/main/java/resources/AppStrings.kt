/*
 * Gives the profile tab title's string resource id one named place.
 */
package resources

import eu.kanade.tachiyomi.R

object AppStrings {
    val profileTitle = R.string.tab_profile
}
