/*
 * Draws each IdListFilter of a FilterList as a titled row of selectable chips, and keeps a row
 * within three lines by showing a leading subset of chips plus an expand button. FilterRow gets
 * its width from BoxWithConstraints. visibleChipCount then estimates how many chips fit, using
 * greedy row packing in countRows and per-character widths from chipWidth. visibleChipIndices
 * swaps a hidden checked chip into the last visible slot. Tapping a chip calls the filter's toggle
 * and then onToggleFilter, and checked state is read back from the filter on each composition.
 */
package eu.kanade.tachiyomi.ui.category

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.source.model.FilterList
import eu.kanade.tachiyomi.source.proxy.IdListFilter
import i18n.stringResource
import resources.MR

private val ChipSpacing = 8.dp
/**
 * Padding, icon and border room added to the text estimate; the total is then clamped between
 * ChipMinWidth and ChipMaxWidth.
 */
private val ChipHorizontalChrome = 48.dp
private val ChipMinWidth = 56.dp
private val ChipMaxWidth = 180.dp
private const val MaxVisibleRows = 3

/**
 * Indices of the chips shown in collapsed mode. Checked chips that would be hidden past
 * [visibleCount] are moved into the visible part, replacing the trailing chips.
 */
private fun visibleChipIndices(
    visibleCount: Int,
    checkedIndices: Set<Int>,
    total: Int,
): List<Int> {
    if (visibleCount >= total) return (0 until total).toList()
    // Only checked chips past the visible range count; the order follows the set's iteration
    // order.
    val hiddenChecked = checkedIndices.filter { it >= visibleCount && it < total }
    if (hiddenChecked.isEmpty()) return (0 until visibleCount).toList()
    // With zero or one slot, only the first hidden checked chip is shown, so a checked value stays
    // visible even when visibleChipCount returned 0.
    if (visibleCount <= 1) return listOf(hiddenChecked.first())
    // The last slot goes to the first hidden checked chip. Example: visibleCount 5, total 10,
    // checked {2, 7, 9} gives [0,1,2,3] + [7,9], taken to [0,1,2,3,7], so chip 9 stays hidden.
    return ((0 until visibleCount - 1).toList() + hiddenChecked).distinct().take(visibleCount)
}

/**
 * Largest number of chips that, followed by the expand chip labelled [showMoreLabel], fits in
 * [MaxVisibleRows] rows; all of them when they already fit without it.
 */
private fun visibleChipCount(
    labels: List<String>,
    maxWidth: Dp,
    showMoreLabel: String,
): Int {
    // When every chip fits in three rows without the expand chip, nothing is collapsed.
    if (countRows(labels, maxWidth) <= MaxVisibleRows) return labels.size
    // Searches downward from size minus one, appending the expand label and measuring it like any
    // chip; the first count that fits is the largest.
    for (visibleCount in labels.size - 1 downTo 1) {
        val collapsed =
            labels.take(visibleCount) + showMoreLabel
        if (countRows(collapsed, maxWidth) <= MaxVisibleRows) return visibleCount
    }
    // Reached when even one chip beside the expand chip needs more than three rows; collapsed mode
    // then shows only the expand chip plus any checked chip.
    return 0
}

private fun countRows(
    labels: List<String>,
    maxWidth: Dp,
): Int {
    if (labels.isEmpty()) return 0
    var rows = 1
    var rowWidth = 0.dp
    for (label in labels) {
        val chip = chipWidth(label)
        // The first chip on a row adds no spacing; rowWidth is zero only before the first chip,
        // since every chip is at least ChipMinWidth.
        val next = if (rowWidth == 0.dp) chip else rowWidth + ChipSpacing + chip
        // A chip that overflows starts a new row, but an empty row always takes the chip, so a
        // chip wider than maxWidth still counts as one row. Example: 300dp width with 120dp chips
        // gives 120, then 248, then 376 wraps, so two chips per row.
        if (next > maxWidth && rowWidth > 0.dp) {
            rows++
            rowWidth = chip
        } else {
            rowWidth = next
        }
    }
    return rows
}

private fun chipWidth(label: String): Dp {
    // Adds 8dp per UTF-16 char up to 0x7f and 16dp for any other. Example: "Action" gives 48 + 48
    // = 96dp; a 20-char ASCII label gives 208 and is clamped to 180dp.
    val units = label.sumOf { if (it.code <= 0x7f) 8 else 16 }
    return (units.dp + ChipHorizontalChrome).coerceIn(ChipMinWidth, ChipMaxWidth)
}

/**
 * Returns [currentFilters] unless it is empty, in which case [previousFilters].
 */
internal fun resolveFilters(
    currentFilters: FilterList,
    previousFilters: FilterList,
): FilterList {
    return if (currentFilters.isEmpty()) previousFilters else currentFilters
}

@Composable
private fun FilterExpandChip(
    expanded: Boolean,
    onClick: () -> Unit,
) {
    // The collapsed label here is the same string FilterRow measures as the expand chip's width.
    TextButton(onClick = onClick) {
        val label =
            if (expanded) {
                stringResource(MR.strings.proxy_inline_filters_expanded)
            } else {
                stringResource(MR.strings.proxy_inline_filters_collapsed)
            }
        Text(text = label)
        Icon(
            imageVector = if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FilterRow(
    filterName: String,
    labels: List<String>,
    checkedIndices: Set<Int>,
    onToggle: (Int) -> Unit,
) {
    // animateContentSize animates the height change when a row expands or collapses.
    Column(
        modifier = Modifier.animateContentSize(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = filterName,
            style = MaterialTheme.typography.labelLarge,
        )
        BoxWithConstraints {
            // Keyed on labels, so the row falls back to collapsed whenever its label list changes.
            val expandedState = remember(labels) { mutableStateOf(false) }
            var expanded by expandedState
            val showMore = stringResource(MR.strings.proxy_inline_filters_collapsed)
            val chipBudgetWidth = maxWidth
            // The downward search reruns only when the labels, the available width or the expand
            // label change.
            val visibleCount =
                remember(labels, chipBudgetWidth, showMore) {
                    visibleChipCount(labels, chipBudgetWidth, showMore)
                }
            val needsCollapse = visibleCount < labels.size
            val indices =
                if (expanded || !needsCollapse) {
                    labels.indices.toList()
                } else {
                    // In collapsed mode a promoted checked chip is drawn after the leading chips,
                    // not at its own position.
                    visibleChipIndices(visibleCount, checkedIndices, labels.size)
                }
            FlowRow(
                modifier = Modifier.animateContentSize(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                for (idx in indices) {
                    val isChecked = idx in checkedIndices
                    // Remembered per index so each chip keeps the same click lambda across
                    // recompositions.
                    val onClick = remember(onToggle, idx) { { onToggle(idx) } }
                    FilterChip(
                        selected = isChecked,
                        onClick = onClick,
                        label = { Text(text = labels[idx]) },
                    )
                }
                // The expand chip stays in both states whenever collapsing applies, so an expanded
                // row can be collapsed again.
                if (needsCollapse) {
                    val isExpanded = expanded
                    // Writing the delegated expanded updates expandedState, which recomposes this
                    // row.
                    val toggleExpanded = remember(expandedState) { { expanded = !expanded } }
                    FilterExpandChip(expanded = isExpanded, onClick = toggleExpanded)
                }
            }
        }
    }
}

/**
 * Chip rows for the [IdListFilter]s in [filters]; tapping a chip toggles that value of the
 * filter and then calls [onToggleFilter].
 */
@Composable
internal fun ProxyInlineFilters(
    filters: FilterList,
    onToggleFilter: () -> Unit,
) {
    val proxyFilters = filters.filterIsInstance<IdListFilter>()
    // Nothing is drawn when there are no IdListFilters.
    if (proxyFilters.isEmpty()) return

    Column(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        for (filter in proxyFilters) {
            // Keyed by name, so remembered row state follows a filter rather than its position in
            // the list.
            key(filter.name) {
                val filterName = filter.name
                val filterValues = filter.values
                val labels = filterValues.filterIsInstance<String>()
                // Checked state is computed from the filter during composition and is not held in
                // Compose state.
                val checkedIndices =
                    filterValues.indices.filter { filter.isSelected(it) }.toSet()
                val onToggle =
                    remember(filter, onToggleFilter) {
                        { idx: Int ->
                            filter.toggle(idx)
                            onToggleFilter()
                        }
                    }
                FilterRow(
                    filterName = filterName,
                    labels = labels,
                    checkedIndices = checkedIndices,
                    onToggle = onToggle,
                )
            }
        }
    }
}
