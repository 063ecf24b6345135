package eu.kanade.presentation.community.remote

import app.presentation.util.CommunityScreenBase

/**
 * Equality and hashCode compare all five properties, including the optional JSON strings.
 */
data class CommunityThreadDetailScreen(
    val threadId: String,
    val boardId: String = "",
    val targetReplyId: String? = null,
    val focusedReplyJson: String? = null,
    val initialThreadJson: String? = null,
) : CommunityScreenBase()
