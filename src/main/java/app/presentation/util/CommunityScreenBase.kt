package app.presentation.util

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.core.screen.uniqueScreenKey

/** A screen pushed onto the app's navigator; each instance keeps its own key, so its screen model is its own. */
abstract class CommunityScreenBase : Screen {
    override val key: ScreenKey = uniqueScreenKey
}
