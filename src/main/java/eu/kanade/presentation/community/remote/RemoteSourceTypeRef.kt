/*
 * Captures the full type behind the RemoteSource alias for Injekt.
 */
package eu.kanade.presentation.community.remote

import repository.MangaRepository as RemoteSource
import uy.kohesive.injekt.api.FullTypeReference

class RemoteSourceTypeRef : FullTypeReference<RemoteSource>()
