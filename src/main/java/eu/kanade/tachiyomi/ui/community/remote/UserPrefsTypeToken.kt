/*
 * Wraps UserSessionStore in an Injekt FullTypeReference, a type token for dependency lookups.
 */
package eu.kanade.tachiyomi.ui.community.remote

import eu.kanade.tachiyomi.data.user.UserSessionStore
import uy.kohesive.injekt.api.FullTypeReference

class UserPrefsTypeToken internal constructor() : FullTypeReference<UserSessionStore>()
