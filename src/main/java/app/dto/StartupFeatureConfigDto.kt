/*
 * Startup feature switches; any flag the constructor is not given defaults to true.
 */
package app.dto

data class StartupFeatureConfigDto(
    val vipEnabled: Boolean = true,
    val checkInEnabled: Boolean = true,
    val rechargeEnabled: Boolean = true,
    val adsEnabled: Boolean = true,
    val inviteEnabled: Boolean = true
)
