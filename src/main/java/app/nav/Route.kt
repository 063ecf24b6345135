package app.nav

/** The account screens that the settings page opens by route. */
enum class Route { Profile, Security, Push }
