/*
 * Captures the full MangaRepository type as an Injekt type reference.
 */
package eu.kanade.presentation.community.remote

import repository.MangaRepository
import uy.kohesive.injekt.api.FullTypeReference

class RemoteConfigTypeRef : FullTypeReference<MangaRepository>()
