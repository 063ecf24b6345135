/*
 * Holds the main page's fixed Compose content as lambdas stored in vals, so each lambda is built
 * once and the same instance is handed over every time a screen uses it. Lazy list rows take a
 * LazyItemScope receiver, the three info cards take ColumnScope and the button label takes
 * RowScope, matching the receiver that each calling slot supplies. None of them holds state; text
 * comes from AppStrings through stringResource and styling from the current MaterialTheme, so both
 * follow locale and theme at composition time.
 */
package eu.kanade.tachiyomi.ui.mainpage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccessTime
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.PersonOutline
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import i18n.stringResource
import strings.AppStrings

/**
 * Lambdas for MainPageTab.
 */
internal object MainPageTabSingletons {

    /**
     * Draws the same popular skeleton rows as footerSpacerItem; the two differ only in the list
     * slot they are passed to.
     */
    val headerSpacerItem: @Composable LazyItemScope.() -> Unit = {
        showPopularSkeletonRows()
    }

    /**
     * The padding sits inside the item, so it spaces the title from neighboring rows without a
     * separate spacer item.
     */
    val sectionTitleItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(AppStrings.sectionTitle()),
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 28.dp),
        )
    }

    /**
     * Has no modifier, so its placement and padding come entirely from the layout that hosts it.
     */
    val emptyStateText: @Composable () -> Unit = {
        Text(
            text = stringResource(AppStrings.emptyStateMessage()),
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    /**
     * A null content description marks the icon as decorative, so accessibility services skip it
     * and the surrounding control must carry the label.
     */
    val searchIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Search, null)
    }

    /**
     * The text is the only child of the row, so the button shows just this label.
     */
    val textButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(AppStrings.textButtonLabel()))
    }

    /**
     * All three cards share this layout: 10dp padding, icon and text column 8dp apart, top-aligned
     * so the icon lines up with the title rather than centering on the two-line block.
     */
    val accessTimeCard: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = androidx.compose.ui.Alignment.Top,
        ) {
            // The primary tint sets the icon apart from the text, and the title carries the
            // meaning.
            Icon(Icons.Outlined.AccessTime, null, tint = MaterialTheme.colorScheme.primary)
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.Start,
            ) {
                Text(
                    text = stringResource(AppStrings.accessTimeCardTitle()),
                    style = MaterialTheme.typography.titleSmall,
                )
                // onSurfaceVariant and bodySmall keep the description visually secondary to the
                // title above it.
                Text(
                    text = stringResource(AppStrings.accessTimeCardDescription()),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }

    val personCard: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = androidx.compose.ui.Alignment.Top,
        ) {
            // Same tint and decorative role as the other cards' icons.
            Icon(Icons.Outlined.PersonOutline, null, tint = MaterialTheme.colorScheme.primary)
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.Start,
            ) {
                Text(
                    text = stringResource(AppStrings.personCardTitle()),
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    text = stringResource(AppStrings.personCardDescription()),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }

    val campaignCard: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = androidx.compose.ui.Alignment.Top,
        ) {
            // Same tint and decorative role as the other cards' icons.
            Icon(Icons.Outlined.Campaign, null, tint = MaterialTheme.colorScheme.primary)
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.Start,
            ) {
                Text(
                    text = stringResource(AppStrings.campaignCardTitle()),
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    text = stringResource(AppStrings.campaignCardDescription()),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }

    /**
     * Renders the top search skeleton placeholder.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        showTopSearchSkeleton()
    }

    /**
     * Renders the banner skeleton placeholder.
     */
    val errorItem: @Composable LazyItemScope.() -> Unit = {
        showBannerSkeleton()
    }

    /**
     * Renders the quick action skeleton placeholder.
     */
    val dividerItem: @Composable LazyItemScope.() -> Unit = {
        showQuickActionSkeleton()
    }

    /**
     * Resolves the label during composition and passes it to showSectionHeader as plain text.
     */
    val labeledItem: @Composable LazyItemScope.() -> Unit = {
        showSectionHeader(stringResource(AppStrings.sectionHeaderLabel()))
    }

    /**
     * Identical in output to headerSpacerItem.
     */
    val footerSpacerItem: @Composable LazyItemScope.() -> Unit = {
        showPopularSkeletonRows()
    }
}
