package screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.transitions.FadeTransition

/** The activity's root navigator, for screens inside nested navigators (tabs). */
val LocalRootNavigator = staticCompositionLocalOf<Navigator> { error("No root navigator") }

/** A screen that offers a web URL to the assistant. */
interface AssistContentScreen : Screen {
    fun onProvideAssistUrl(): String?
}

@Composable
fun ScreenTransition(navigator: Navigator, modifier: Modifier = Modifier) {
    FadeTransition(navigator = navigator, modifier = modifier)
}
