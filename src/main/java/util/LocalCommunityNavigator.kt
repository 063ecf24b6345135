package util

import androidx.compose.runtime.staticCompositionLocalOf
import cafe.adriel.voyager.navigator.Navigator

/** The navigator whose root is the community's board list, when a tab hosts one; null elsewhere. */
val LocalCommunityNavigator = staticCompositionLocalOf<Navigator?> { null }
