package app.startup

/** The startup switches as the check-in page reads them. */
fun StartupFeatureConfig?.snapshotOf(): StartupFeatureConfig? = this

fun StartupFeatureConfig.isCheckInEnabled(): Boolean = checkInEnabled

/** Exchanging task coins for VIP days. */
fun StartupFeatureConfig.isRedeemEnabled(): Boolean = vipEnabled

val StartupFeatureConfig.isAdEnabled: Boolean get() = adsEnabled

val StartupFeatureConfig.isInviteEnabled: Boolean get() = inviteEnabled

val StartupFeatureConfig.isVipEnabled: Boolean get() = vipEnabled
