package eu.kanade.presentation.community.remote

import app.dto.CommunityApi2 as ForumApi2

import uy.kohesive.injekt.api.FullTypeReference

// Type token used for Injekt lookups.
class ForumApiTypeReference internal constructor() : FullTypeReference<ForumApi2>()
