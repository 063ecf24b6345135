/*
 * Captures the full UserSessionStore type as an Injekt type reference.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.data.user.UserSessionStore
import uy.kohesive.injekt.api.FullTypeReference

class UserSessionTypeRef : FullTypeReference<UserSessionStore>()
