/*
 * Holds five startup feature switches, each enabled unless set otherwise.
 */
package app.startup

data class StartupFeatureConfig(
    val vipEnabled: Boolean = true,
    val checkInEnabled: Boolean = true,
    val rechargeEnabled: Boolean = true,
    val adsEnabled: Boolean = true,
    val inviteEnabled: Boolean = true,
)
