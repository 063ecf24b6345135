/*
 * Subclassing FullTypeReference keeps the UserSessionStore type available at runtime for Injekt.
 */
package eu.kanade.tachiyomi.ui.manga

import eu.kanade.tachiyomi.data.user.UserSessionStore
import uy.kohesive.injekt.api.FullTypeReference

class UserTypeReference : FullTypeReference<UserSessionStore>()
