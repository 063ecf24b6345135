package eu.kanade.tachiyomi.ui.community.remote

import api.CommunityThreadService
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Subclassing FullTypeReference keeps the generic CommunityThreadService type available at
 * runtime.
 */
class ServiceTypeToken internal constructor() : FullTypeReference<CommunityThreadService>()
