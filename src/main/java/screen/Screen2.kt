package screen

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.core.screen.uniqueScreenKey

/**
 * A Voyager screen whose every instance has its own key, so equal screens can stand on one stack.
 */
abstract class Screen2 : Screen {
    override val key: ScreenKey = uniqueScreenKey
}
