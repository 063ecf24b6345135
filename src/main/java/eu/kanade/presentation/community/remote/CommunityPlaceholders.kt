package eu.kanade.presentation.community.remote

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.presentation.util.CommunityScreenBase
import eu.kanade.tachiyomi.R

/*
 * PLACEHOLDERS, title only: the thread detail and the reply inbox come with issue 8, which replaces
 * them with their first-commit files (ThreadScreen*.kt / CommunityThreadDetailScreen*.kt and
 * CommunityReplyInboxScreen.kt, waiting in src/pending/java). The constructors are theirs.
 */

data class CommunityThreadDetailScreen(
    val threadId: String,
    val boardId: String = "",
    val targetReplyId: String? = null,
    val focusedReplyJson: String? = null,
    val initialThreadJson: String? = null,
) : CommunityScreenBase() {
    @Composable
    override fun Content() {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(stringResource(R.string.community_thread_title)) }
    }
}

data object CommunityReplyInboxScreen : CommunityScreenBase() {
    @Composable
    override fun Content() {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(stringResource(R.string.community_reply_inbox_title)) }
    }
}

