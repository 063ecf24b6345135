/*
 * Tells whether a lazy list is moving towards its start by comparing its first visible item and
 * offset with those seen at the previous read.
 */
package util

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

/** True while the list is at rest or scrolling towards its top. */
@Composable
fun LazyListState.isScrollingUp(): Boolean {
    val previous = remember(this) { intArrayOf(firstVisibleItemIndex, firstVisibleItemScrollOffset) }
    return remember(this) {
        derivedStateOf {
            // A changed index decides alone, e.g. 5 to 3 is up; on the same item an equal or
            // smaller offset is up, so a list at rest reads true.
            val up = if (previous[0] != firstVisibleItemIndex) {
                previous[0] > firstVisibleItemIndex
            } else {
                previous[1] >= firstVisibleItemScrollOffset
            }
            previous[0] = firstVisibleItemIndex
            previous[1] = firstVisibleItemScrollOffset
            up
        }
    }.value
}
