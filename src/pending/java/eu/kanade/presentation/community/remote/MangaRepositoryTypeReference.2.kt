package eu.kanade.presentation.community.remote

import data.MangaRepository

import uy.kohesive.injekt.api.FullTypeReference

// Type token used for Injekt lookups.
class MangaRepositoryTypeReference internal constructor() : FullTypeReference<MangaRepository>()
