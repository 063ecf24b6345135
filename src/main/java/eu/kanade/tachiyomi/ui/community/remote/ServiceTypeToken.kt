/*
 * Full generic type reference for CommunityThreadService, for use with Injekt type lookups.
 */
package eu.kanade.tachiyomi.ui.community.remote

import jb.CommunityThreadService
import uy.kohesive.injekt.api.FullTypeReference

class ServiceTypeToken internal constructor() : FullTypeReference<CommunityThreadService>()
