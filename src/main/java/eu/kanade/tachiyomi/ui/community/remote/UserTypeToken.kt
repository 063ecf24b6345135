/*
 * Full generic type reference for UserSessionStore, for use with Injekt type lookups.
 */
package eu.kanade.tachiyomi.ui.community.remote

import eu.kanade.tachiyomi.data.user.UserSessionStore
import uy.kohesive.injekt.api.FullTypeReference

class UserTypeToken internal constructor() : FullTypeReference<UserSessionStore>()
