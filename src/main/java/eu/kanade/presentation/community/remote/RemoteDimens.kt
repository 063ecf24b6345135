package eu.kanade.presentation.community.remote

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The community screens' spacing, in Dp.
 */
object RemoteDimens {
    // DefaultPadding and LargePadding are both 16dp, but changing one leaves the other as it
    // is.
    val defaultPadding: Dp = 16.dp
    val largePadding: Dp = 16.dp

    // SmallPadding and SmallGap are both 8dp; they are separate fields.
    val smallPadding: Dp = 8.dp
    val smallGap: Dp = 8.dp
    val mediumPadding: Dp = 12.dp

    // The feed's list and card spacing.
    val horizontalPadding: Dp = 16.dp
    val listTopPadding: Dp = 8.dp
    val threadVerticalPadding: Dp = 12.dp
}
