/*
 * A type token that keeps the full generic type, so Injekt can register or resolve
 * `UserSessionStore`.
 */
package eu.kanade.tachiyomi.ui.community.remote

import eu.kanade.tachiyomi.data.user.UserSessionStore
import uy.kohesive.injekt.api.FullTypeReference

class UserPrefsTypeReference : FullTypeReference<UserSessionStore>()
