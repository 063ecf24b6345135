package eu.kanade.presentation.community.remote

import repository.MangaRepository as RemoteResultB

import uy.kohesive.injekt.api.FullTypeReference

// Type token used for Injekt lookups.
class RemoteResultTypeReference internal constructor() : FullTypeReference<RemoteResultB>()
