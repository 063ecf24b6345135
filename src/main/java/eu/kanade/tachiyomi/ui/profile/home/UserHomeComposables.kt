/*
 * Defines composable lambdas pulled out of the user home screen, held as top-level values so other
 * code can pass them as slot content. Some draw one small element: a back arrow with a localized
 * description, an edit or verified icon with no description, a button label, a fixed "VIP" text,
 * or a spacer sized to the navigation bar inset. The others lay out fixed-size placeholder shapes
 * for a loading state, mostly through showSkeletonBlock. Those shapes are built from hard-coded dp
 * sizes, so their widths, heights and gaps must be edited together. Lambdas typed on LazyItemScope
 * fit as lazy list item content, and the RowScope one fits as row-scoped content.
 */
package eu.kanade.tachiyomi.ui.profile.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import i18n.stringResource
import resources.Strings

/**
 * Without a file: use-site target, this annotation applies only to the declaration that follows
 * it, UserHomeContentLambda1, and not to the later lambdas that also use literal dp values.
 */
@Suppress("MagicNumber")

/**
 * Composable lambda extracted from UserHomeScreen.
 */
val UserHomeContentLambda1: @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // SpaceEvenly puts equal gaps before, between and after the three columns, and
        // Alignment.Top keeps their top edges level.
        repeat(3) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Here the first argument is the width and the second is the height, so this block
                // is 44dp wide and 20dp tall.
                showSkeletonBlock(44.dp, 20.dp)
                // The 8dp top padding separates the two blocks, so each column is 20 + 8 + 14 =
                // 42dp tall.
                showSkeletonBlock(
                    34.dp,
                    14.dp,
                    Modifier.padding(top = 8.dp),
                )
            }
        }
    }
}

/**
 * Composable lambda extracted from UserHomeScreen.
 */
val UserHomeScreenLambda1: @Composable () -> Unit = {
    val icon = Icons.AutoMirrored.Filled.ArrowBack
    Icon(
        imageVector = icon,
        contentDescription = stringResource(Strings.backLabel),
    )
}

/**
 * Composable lambda extracted from UserHomeScreen.
 */
val UserHomeScreenLambda2: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.navigationBarsPadding())
}

/**
 * Composable lambda extracted from UserHomeScreen.
 */
val UserHomeScreenLambda3: @Composable () -> Unit = {
    val icon = Icons.Default.Edit
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
}

/**
 * Composable lambda extracted from UserHomeScreen.
 */
val UserHomeContentLambda2: @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This is a 76dp circle filled with surfaceVariant and holding no content. Clip comes
        // before background so that the colour is cut to the circle.
        Box(
            modifier = Modifier
                .size(76.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.surfaceVariant),
        )
        // weight(1f) gives this column all the row width left after the 76dp circle, and the 16dp
        // start padding makes the gap between them.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The block widths run 156, 240 and 180dp, a wide title bar followed by two narrower
            // lines of uneven length.
            showSkeletonBlock(156.dp, 24.dp)
            // With the 10dp gap here and the 6dp gap below, the column is 24 + 10 + 16 + 6 + 16 =
            // 72dp tall. That is just under the 76dp circle, and the row centres both vertically.
            showSkeletonBlock(
                240.dp,
                16.dp,
                Modifier.padding(top = 10.dp),
            )
            showSkeletonBlock(
                180.dp,
                16.dp,
                Modifier.padding(top = 6.dp),
            )
        }
    }
}

/**
 * Composable lambda extracted from UserHomeScreen.
 */
val UserHomeContentLambda3: @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Equal weights split the width left after the single 10dp spacedBy gap. For example, a
        // 330dp row gives each block (330 - 10) / 2 = 160dp.
        repeat(2) {
            // Width left at its default so the block fills its weighted share
            showSkeletonBlock(height = 42.dp, modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Composable lambda extracted from UserHomeScreen.
 */
val UserHomeScreenLambda4: @Composable RowScope.() -> Unit = {
    Text(stringResource(Strings.buttonLabel))
}

/**
 * Composable lambda extracted from UserHomeScreen.
 */
val UserHomeScreenLambda5: @Composable () -> Unit = { Text("VIP") }

/**
 * Composable lambda extracted from UserHomeScreen.
 */
val UserHomeScreenLambda6: @Composable () -> Unit = {
    val icon = Icons.Default.Verified
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
    )
}

/**
 * Composable lambda extracted from UserHomeScreen.
 */
val UserHomeContentLambda4: @Composable LazyItemScope.(itemIndex: Int) -> Unit = { _ ->
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerLow)
            .padding(16.dp),
    ) {
        // The itemIndex parameter is ignored, so every item draws the same card. In the modifier
        // chain, padding comes after background so the 16dp inset falls inside the coloured
        // rounded area.
        showSkeletonBlock(132.dp, 18.dp)
        // The gaps of 12, 8 and 16dp give a content height of 18 + 12 + 16 + 8 + 16 + 16 + 14 =
        // 100dp, which makes the card 132dp tall with its padding.
        showSkeletonBlock(
            260.dp,
            16.dp,
            Modifier.padding(top = 12.dp),
        )
        showSkeletonBlock(
            220.dp,
            16.dp,
            Modifier.padding(top = 8.dp),
        )
        showSkeletonBlock(
            96.dp,
            14.dp,
            Modifier.padding(top = 16.dp),
        )
    }
}

/**
 * Composable lambda extracted from UserHomeScreen.
 */
val UserHomeScreenLambda7: @Composable LazyItemScope.() -> Unit = {
    showInlineTabLoadingState()
}

/**
 * Composable lambda extracted from UserHomeScreen.
 */
val UserHomeScreenLambda8: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The 24dp spinner sits centred in a full-width box padded 20dp on each side, so the box
        // is 24 + 40 = 64dp tall.
        CircularProgressIndicator(modifier = Modifier.size(24.dp))
    }
}
