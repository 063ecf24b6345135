/*
 * Draws a tracker's logo, centred on a 48dp tile with rounded corners that is filled with the
 * tracker's colour, and can optionally respond to clicks.
 */
package welvenex

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.data.track.Tracker
import util.clickableWithLongClick

@Composable
fun TrackLogoIcon(
    tracker: Tracker,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
) {
    // Click handling is attached only when onClick is given, so onLongClick on its own has no
    // effect. Because it comes first in the chain, the whole 48dp tile responds to touches. The
    // background is applied before the 4dp padding, so it fills the full tile.
    Box(
        modifier = (if (onClick != null) Modifier.clickableWithLongClick(onLongClick, onClick) else Modifier)
            .size(48.dp)
            .background(Color(tracker.color), MaterialTheme.shapes.medium)
            .padding(4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // tracker.logo is loaded as a drawable resource, and tracker.name serves as the
        // accessibility text.
        Image(
            painter = painterResource(tracker.logo),
            contentDescription = tracker.name,
        )
    }
}
