/*
 * Placeholders for the main page while it loads. Each skeleton function lays out SkeletonBlock
 * boxes, which are grey rounded rectangles of a given height, in the shape of the part they stand
 * in for, and showSectionHeader draws a plain section title.
 */
package eu.kanade.tachiyomi.ui.mainpage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A grey block standing for content that is still loading. */
@Composable
private fun SkeletonBlock(modifier: Modifier, height: Dp) {
    // The height is applied after the caller's modifier and before the background, so the grey
    // fill covers exactly that height, inside any padding the caller added.
    androidx.compose.foundation.layout.Box(
        modifier
            .height(height)
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(8.dp)),
    )
}

/** The search bar while the page loads. */
@Composable
internal fun showTopSearchSkeleton() {
    SkeletonBlock(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), 48.dp)
}

/** The banner while the page loads. */
@Composable
internal fun showBannerSkeleton() {
    SkeletonBlock(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), 120.dp)
}

/** The three cards while the page loads. */
@Composable
internal fun showQuickActionSkeleton() {
    Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each block takes weight 1, so the row splits its width into three equal cards.
        repeat(3) { SkeletonBlock(Modifier.weight(1f), 56.dp) }
    }
}

/** The popular rows while they load. */
@Composable
internal fun showPopularSkeletonRows() {
    Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Four rows, each with a 48 by 64 cover block beside a 180 wide title line.
        repeat(4) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                SkeletonBlock(Modifier.size(48.dp, 64.dp), 64.dp)
                // The top padding comes before the height, so this line is 24dp tall in all, with
                // its 16dp grey bar pushed 8dp down.
                SkeletonBlock(Modifier.width(180.dp).padding(top = 8.dp), 16.dp)
            }
        }
    }
}

/** The title of a section of the page. */
@Composable
internal fun showSectionHeader(label: String) {
    Text(label, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp))
}
