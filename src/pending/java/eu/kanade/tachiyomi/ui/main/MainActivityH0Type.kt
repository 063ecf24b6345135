/*
 * Injekt type token whose captured generic type is AppPreferences.
 */
package eu.kanade.tachiyomi.ui.main

import preferences.AppPreferences
import uy.kohesive.injekt.api.FullTypeReference

class MainActivityH0Type : FullTypeReference<AppPreferences>()
