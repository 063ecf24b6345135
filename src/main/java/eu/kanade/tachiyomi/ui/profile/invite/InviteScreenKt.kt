/*
 * Draws an invite screen in Jetpack Compose from an InviteUiState. The page is a lazily laid out
 * column holding a summary card with the invite code and share and copy actions, a row of three
 * stat cards, a card of reward tiers with progress bars, a rules section and a button that asks
 * the caller to show the rules. Data comes in only through the uiState argument, and every user
 * action leaves through the caller's lambdas; none of these composables remembers state of its
 * own. A separate alert dialog puts all tiers into one rules paragraph. The public functions at
 * the end forward unchanged to private ones.
 */
package eu.kanade.tachiyomi.ui.profile.invite

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Redeem
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import formatting.TextFormatter
import i18n.StringLoader
import app.invite.ui.InviteRewardTierUi
import app.invite.ui.InviteUiState
import strings.StringResources
import widgets.ProgressBar

/**
 * Root of the page: a LazyColumn with 16dp outer padding and 12dp between items. Note that this
 * function takes onShowRules before onSecondaryAction, while buildInvitePageItems takes them the
 * other way round, so check argument positions when adding or reordering callbacks.
 */
@Composable
private fun InvitePageLayout(uiState: InviteUiState, onCopyCode: () -> Unit, onShareLink: () -> Unit, onShowRules: () -> Unit, onSecondaryAction: () -> Unit) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        buildInvitePageItems(uiState, onCopyCode, onShareLink, onSecondaryAction, onShowRules)
    }
}

/**
 * Adds exactly five items in a fixed order with no keys, so the list identifies each item only by
 * its position; inserting an item shifts the identity of those after it.
 */
private fun LazyListScope.buildInvitePageItems(
    uiState: InviteUiState,
    onCopyCode: () -> Unit,
    onShareLink: () -> Unit,
    onSecondaryAction: () -> Unit,
    onShowRules: () -> Unit,
) {
    item { SummaryCardItem(uiState, onCopyCode, onShareLink, onSecondaryAction) }
    item { StatsRowItem(uiState) }
    item { RewardSectionItem(uiState) }
    // This item's content lambda comes straight from InviteSlots rather than from a wrapper
    // composable in this file.
    item(content = InviteSlots.rulesSectionItem())
    item { InviteActionButtons(onShowRules) }
}

/**
 * These LazyItemScope wrappers only forward their arguments; the receiver is not used inside them.
 */
@Composable
private fun LazyItemScope.SummaryCardItem(uiState: InviteUiState, onCopyCode: () -> Unit, onShareLink: () -> Unit, onSecondaryAction: () -> Unit) {
    InviteSummaryCard(uiState, onCopyCode, onShareLink, onSecondaryAction)
}

@Composable
private fun LazyItemScope.StatsRowItem(uiState: InviteUiState) {
    InviteStatsRow(uiState)
}

@Composable
private fun LazyItemScope.RewardSectionItem(uiState: InviteUiState) {
    SectionCard(StringLoader.get(StringResources.rewardTiersTitle())) {
        RewardTierList(uiState)
    }
}

/**
 * Emits one row per tier and a divider only between neighbours, so 3 tiers give 3 rows and 2
 * dividers. An empty list emits nothing, leaving the section card with its title alone. Every row
 * is given the same validInviteCount.
 */
@Composable
private fun ColumnScope.RewardTierList(uiState: InviteUiState) {
    uiState.rewardTiers.forEachIndexed { index, tier ->
        RewardTierRow(tier, uiState.validInviteCount)
        if (index != uiState.rewardTiers.lastIndex) {
            HorizontalDivider(
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f),
            )
        }
    }
}

/**
 * The single button sits in a Row so that weight(1f) can stretch it across the full width.
 */
@Composable
private fun LazyItemScope.InviteActionButtons(onShowRules: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        OutlinedButton(
            onClick = onShowRules,
            modifier = Modifier
                .weight(1f)
                .height(44.dp),
            shape = RoundedCornerShape(8.dp),
            content = InviteSlots.showRulesButtonContent(),
        )
    }
}

/**
 * Builds four lines in order: header, tier summary, detail and footer. With no tiers the summary
 * is the rulesNoTiers string. Otherwise each tier is formatted and the results are joined with
 * tierSeparator, so two tiers give "first<separator>second", which is then inserted into
 * rulesTiersFormat. The dialog is shown whenever this is composed, so the caller decides
 * visibility.
 */
@Composable
private fun InviteRulesDialog(tiers: List<InviteRewardTierUi>, onDismiss: () -> Unit) {
    // Read during composition because formatRewardTier needs a Context for TextFormatter, and
    // LocalContext is only readable inside a composable.
    val context = LocalContext.current
    // Null marks the empty case, so the choice below can pick the no-tiers text instead of
    // formatting an empty join.
    val rulesJoined = if (tiers.isEmpty()) null else tiers.joinToString(
        separator = StringLoader.get(StringResources.tierSeparator()),
        transform = { formatRewardTier(context, it) },
    )
    val s =
        if (rulesJoined == null) {
            StringLoader.get(StringResources.rulesNoTiers())
        } else {
            StringLoader.format(StringResources.rulesTiersFormat(), rulesJoined)
        }
    val keys = StringResources
    val lines =
        listOf(
            StringLoader.get(keys.rulesHeader()),
            s,
            StringLoader.get(keys.rulesDetail()),
            StringLoader.get(keys.rulesFooter()),
        )

    // Both a tap outside the dialog and the confirm button call the same onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { RulesDialogDismissButton(onDismiss) },
        title = InviteSlots.rulesDialogTitle(),
        text = { RulesDialogContent(lines) },
    )
}

/**
 * Fills rewardTierFormat with the tier's target count and reward text, in that order, through the
 * Context-based TextFormatter rather than StringLoader.
 */
private fun formatRewardTier(context: Context, tier: InviteRewardTierUi): CharSequence = TextFormatter.format(
    context,
    StringResources.rewardTierFormat(),
    tier.targetCount,
    tier.rewardText,
)

@Composable
private fun RulesDialogDismissButton(onDismiss: () -> Unit) {
    TextButton(onClick = onDismiss, content = InviteSlots.rulesDialogDismissContent())
}

/**
 * Shows each line as its own Text, 10dp apart, in the order given.
 */
@Composable
private fun RulesDialogContent(lines: List<String>) {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        lines.forEach { line ->
            Text(
                text = line,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Three cards, each with weight(1f), so they split the row evenly. The two counts are converted
 * with toString, and the current reward text is shown as it is.
 */
@Composable
private fun InviteStatsRow(uiState: InviteUiState) {
    val keys = StringResources
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        StatCard(StringLoader.get(keys.totalInvitesLabel()), uiState.totalInviteCount.toString(), Modifier.weight(1f))
        StatCard(StringLoader.get(keys.validInvitesLabel()), uiState.validInviteCount.toString(), Modifier.weight(1f))
        StatCard(StringLoader.get(keys.currentRewardLabel()), uiState.currentRewardText, Modifier.weight(1f))
    }
}

/**
 * A flat card with zero elevation, set on the surface colour, that wraps the summary content.
 */
@Composable
private fun InviteSummaryCard(
    uiState: InviteUiState,
    onCopyCode: () -> Unit,
    onShareLink: () -> Unit,
    onSecondaryAction: () -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        InviteSummaryCardContent(uiState, onCopyCode, onShareLink, onSecondaryAction)
    }
}

/**
 * Stacks three parts 14dp apart: a header row with the icon circle, the title and nextRewardText;
 * the invite code panel; and a row of two equal-width buttons.
 */
@Composable
private fun ColumnScope.InviteSummaryCardContent(uiState: InviteUiState, onCopyCode: () -> Unit, onShareLink: () -> Unit, onSecondaryAction: () -> Unit) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                modifier = Modifier.size(44.dp),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primaryContainer,
                content = InviteSlots.summaryIconContent(),
            )
            Column(
                modifier = Modifier.padding(start = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = StringLoader.get(StringResources.summaryTitle()),
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = uiState.nextRewardText,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        Surface(
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.surfaceContainer,
            content = { InviteSummaryActions(onCopyCode, uiState) },
        )

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Share is disabled while inviteUrl is empty or only whitespace, so onShareLink is
            // never called without a link.
            Button(
                onClick = onShareLink,
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                enabled = uiState.inviteUrl.isNotBlank(),
                shape = RoundedCornerShape(8.dp),
                content = InviteSlots.shareButtonContent(),
            )
            // Unlike share, this button has no enabled condition and is always clickable.
            OutlinedButton(
                onClick = onSecondaryAction,
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                shape = RoundedCornerShape(8.dp),
                content = InviteSlots.secondaryButtonContent(),
            )
        }
    }
}

/**
 * Shows the invite code, or a placeholder string when the code is blank. Copy is disabled under
 * the same isBlank test, so it is never offered while the placeholder is on screen.
 */
@Composable
private fun InviteSummaryActions(onCopyCode: () -> Unit, uiState: InviteUiState) {
    val keys = StringResources
    Row(
        modifier = Modifier
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) gives this column all the width the copy button leaves free, which pushes the
        // button to the end of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = StringLoader.get(keys.inviteCodeLabel()),
                style = MaterialTheme.typography.labelMedium,
            )
            val code = if (uiState.inviteCode.isBlank()) StringLoader.get(keys.inviteCodePlaceholder()) else uiState.inviteCode
            Text(
                text = code,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.headlineSmall,
            )
        }
        TextButton(
            onClick = onCopyCode,
            enabled = uiState.inviteCode.isNotBlank(),
            content = InviteSlots.copyButtonContent(),
        )
    }
}

/**
 * The transparent container lets the surrounding section card's colour show through each tier row.
 */
@Composable
private fun RewardTierRow(tier: InviteRewardTierUi, validInviteCount: Int) {
    ListItem(
        headlineContent = { RewardTierHeadline(tier) },
        supportingContent = { RewardTierSupportingText(tier, validInviteCount) },
        leadingContent = { RewardTierLeadingIcon(tier) },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}

/**
 * The headline fills tierTargetFormat with only the tier's target count.
 */
@Composable
private fun RewardTierHeadline(tier: InviteRewardTierUi) {
    Text(
        text = StringLoader.format(StringResources.tierTargetFormat(), tier.targetCount),
        style = MaterialTheme.typography.bodyLarge,
    )
}

/**
 * A reached tier shows tierReachedFormat with its reward. Otherwise tierProgressFormat gets the
 * valid count, target and reward, for example 3, 5 and the reward text for a 5-invite tier when 3
 * invites are valid. The bar below reads tier.progress as supplied instead of computing it from
 * these counts.
 */
@Composable
private fun RewardTierSupportingText(tier: InviteRewardTierUi, validInviteCount: Int) {
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        val progressText = if (tier.reached) {
            StringLoader.format(StringResources.tierReachedFormat(), tier.rewardText)
        } else {
            StringLoader.format(StringResources.tierProgressFormat(), validInviteCount, tier.targetCount, tier.rewardText)
        }
        Text(
            text = progressText,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // Progress is passed as a lambda, so the bar reads the value when it draws rather than
        // when this function composes.
        ProgressBar.Linear(
            progress = { getRewardProgress(tier) },
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .clip(RoundedCornerShape(4.dp)),
        )
    }
}

/**
 * Returns tier.progress unchanged; no clamping or scaling happens here.
 */
private fun getRewardProgress(tier: InviteRewardTierUi): Float = tier.progress

@Composable
private fun RewardTierLeadingIcon(tier: InviteRewardTierUi) {
    // reached drives three things together: this container colour, the icon choice and the icon
    // tint. Change them together so the icon stays readable on its background.
    val containerColor = if (tier.reached) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.surfaceContainerHighest
    }
    Surface(
        modifier = Modifier.size(34.dp),
        shape = CircleShape,
        color = containerColor,
        content = { RewardTierIconContent(tier) },
    )
}

/**
 * The Box centres the 18dp icon inside the 34dp circle. contentDescription is null, so
 * accessibility services skip the icon; the reached state is still conveyed by the supporting
 * text.
 */
@Composable
private fun RewardTierIconContent(tier: InviteRewardTierUi) {
    Box(contentAlignment = Alignment.Center) {
        Icon(
            imageVector = if (tier.reached) Icons.Default.Check else Icons.Default.Redeem,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (tier.reached) {
                MaterialTheme.colorScheme.onPrimary
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            },
        )
    }
}

/**
 * A rule line with headline and supporting text. Its leading content comes from InviteSlots, and
 * its transparent container shows the card beneath.
 */
@Composable
private fun RuleRow(headline: String, supporting: String) {
    ListItem(
        headlineContent = { RuleRowHeadline(headline) },
        supportingContent = { RuleRowSupportingText(supporting) },
        leadingContent = InviteSlots.ruleRowLeadingContent(),
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}

@Composable
private fun RuleRowHeadline(text: String) {
    Text(text = text)
}

@Composable
private fun RuleRowSupportingText(text: String) {
    Text(text = text)
}

/**
 * A flat, full-width card that puts a title above caller content. That content runs in a
 * ColumnScope, so it can use column-only modifiers.
 */
@Composable
private fun SectionCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        SectionCardContent(title, content)
    }
}

@Composable
private fun ColumnScope.SectionCardContent(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title has its own 16dp horizontal padding, but the column does not, so content such
        // as the ListItem rows lays out its own horizontal spacing.
        Text(
            text = title,
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 8.dp,
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleSmall,
        )
        // Content is composed last, so it always appears below the title.
        content()
    }
}

/**
 * The caller's modifier is applied first and the 88dp height after it, so every stat card has the
 * same height whatever weight the row gives it.
 */
@Composable
private fun StatCard(title: String, value: String, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier.height(88.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        StatCardContent(title, value)
    }
}

@Composable
private fun ColumnScope.StatCardContent(title: String, value: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 10.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
        // Limited to two lines with an ellipsis, so a long reward text is cut short instead of
        // overflowing the fixed-height card.
        Text(
            text = value,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Public entry point; it passes every argument, in the same order, to InvitePageLayout.
 */
@Composable
fun InvitePage(uiState: InviteUiState, onCopyCode: () -> Unit, onShareLink: () -> Unit, onShowRules: () -> Unit, onSecondaryAction: () -> Unit) {
    InvitePageLayout(uiState, onCopyCode, onShareLink, onShowRules, onSecondaryAction)
}

/**
 * Public access to the private rules dialog; it adds no behaviour.
 */
@Composable
fun InviteRulesDialog2(list: List<InviteRewardTierUi>, onDismiss: () -> Unit) {
    InviteRulesDialog(list, onDismiss)
}

/**
 * Public access to the private RuleRow; it adds no behaviour.
 */
@Composable
fun RuleRow2(headline: String, supporting: String) {
    RuleRow(headline, supporting)
}

/**
 * Public access to the private SectionCard, passing the content lambda through unchanged.
 */
@Composable
fun SectionCard2(title: String, content: @Composable ColumnScope.() -> Unit) {
    SectionCard(title, content)
}
