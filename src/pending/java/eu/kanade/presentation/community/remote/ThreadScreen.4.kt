package eu.kanade.presentation.community.remote

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.community.remote.CommunityThreadUiState
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel
import i18n.stringResource
import model.CommunityThread
import app.presentation.util.CommunityScreenBase
import strings.StringKeys

/**
 * As a data class, two screens with the same five strings compare equal.
 */
data class ThreadScreen(
    private val threadId: String,
    private val boardId: String,
    private val targetReplyId: String,
    private val focusedReplyJson: String,
    private val initialThreadJson: String,
) : CommunityScreenBase() {
    @Composable
    private fun LazyItemScope.SortHeaderItem(
        item: CommunityThread?,
        screenModel: ThreadScreenModel,
        state: State<CommunityThreadUiState>,
    ) {
        val horizontalPadding = RemoteDimens.defaultPadding
        val verticalPadding = 0.dp
        // With no thread loaded yet, the header renders nothing at all.
        item?.run {
            // A missing reply count is shown as 0 rather than hiding the header.
            val count = replyCount ?: 0
            val text = stringResource(StringKeys.sortHeaderTitle(), count)
            // The two padding modifiers add up: with vertical padding 0, the header gets 12dp
            // above and 8dp below inside the horizontal inset.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = horizontalPadding, vertical = verticalPadding)
                        .padding(top = 12.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = text,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Medium,
                )
                Spacer(Modifier.height(8.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The first value of each pair is what setSortOrder receives and what
                    // sortOrder is compared against. A state value matching none of these strings
                    // leaves every label unselected.
                    val options = listOf(
                        "oldest" to stringResource(StringKeys.sortOldest()),
                        "newest" to stringResource(StringKeys.sortNewest()),
                        "hot" to stringResource(StringKeys.sortHot())
                    )
                    for ((value, label) in options) {
                        // Reading state.value here recomposes the row when the sort order changes,
                        // so the highlight follows the latest selection.
                        val isSelected = state.value.sortOrder == value
                        Text(
                            text = label,
                            modifier = Modifier.clickable { screenModel.setSortOrder(value) },
                            color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    }
                }
            }
        }
    }

    companion object {
        @Composable
        private fun LazyItemScope.StatusFilterItem(
            screenModel: ThreadScreenModel,
            state: State<CommunityThreadUiState>,
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                val horizontalPadding = RemoteDimens.defaultPadding
                val verticalPadding = 0.dp
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = horizontalPadding, vertical = verticalPadding)
                            .padding(bottom = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(StringKeys.statusFilterTitle()),
                        modifier = Modifier.padding(bottom = 8.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The null entry stands for "all". Tapping it passes null to
                        // setStatusFilter, and a null statusFilter marks it as the selected label.
                        val statuses: List<Pair<String?, String>> =
                            listOf(
                                null to stringResource(StringKeys.statusAll()),
                                "hidden" to stringResource(StringKeys.statusHidden()),
                                "pending" to stringResource(StringKeys.statusPending()),
                                "deleted" to stringResource(StringKeys.statusDeleted()),
                            )
                        for ((status, label) in statuses) {
                            // Equality also holds for null, so exactly one label is highlighted
                            // when statusFilter is null or one of the three listed strings.
                            val isSelected = state.value.statusFilter == status
                            Text(
                                text = label,
                                modifier = Modifier.clickable { screenModel.setStatusFilter(status) },
                                color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelLarge,
                                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                            )
                        }
                    }
                }
                // The divider sits outside the padded column, so it spans the full width under the
                // filter.
                CommunityRemoteHorizontalDivider()
            }
        }
    }
}
