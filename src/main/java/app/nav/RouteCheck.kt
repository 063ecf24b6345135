package app.nav

object RouteCheck {

    /** True for the routes that open the login screen first when not logged in. */
    fun requiresLogin(route: Route) = when (route) {
        // There is no else branch, so every new Route value must be classified here before this
        // compiles.
        Route.Profile, Route.Security -> true
        Route.Push -> false
    }
}
