package app.nav

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.account.AccountLoginScreen
import eu.kanade.tachiyomi.ui.profile.edit.ProfileEditScreen
import eu.kanade.tachiyomi.ui.profile.push.ProfilePushScreen
import eu.kanade.tachiyomi.ui.profile.security.ProfileSecurityScreen

/**
 * Pushes the screen of a [Route] onto the [Navigator], showing the login screen instead
 * where the route needs it and [isLoggedIn] is false.
 */
class RouteNavigator(
    private val navigator: Navigator,
    private val isLoggedIn: Boolean,
) {

    fun navigate(route: Route) {
        // This check runs before the when, so while logged out a route that requires login pushes
        // only the login screen and never its own screen.
        if (RouteCheck.requiresLogin(route) && !isLoggedIn) {
            navigator.push(AccountLoginScreen())
            return
        }

        // This has no else branch either; a new Route needs its own push here.
        when (route) {
            Route.Profile -> navigator.push(ProfileEditScreen)
            Route.Security -> navigator.push(ProfileSecurityScreen)
            Route.Push -> navigator.push(ProfilePushScreen())
        }
    }
}
