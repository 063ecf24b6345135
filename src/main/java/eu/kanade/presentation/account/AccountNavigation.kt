/*
 * Turns an AccountDestination into an AccountPage and then pops or pushes screens so the user
 * leaves the login and register screens for that page.
 */
package eu.kanade.presentation.account

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.profile.vip.VipPurchaseScreen

fun Navigator.navigateTo(destination: AccountDestination) {
    when (destination.toTarget()) {
        AccountPage.Main -> popUntilRoot()
        AccountPage.VipPurchase -> {
            // Pops until the top screen is neither login nor register, which returns to whatever
            // opened the account flow.
            popUntil { screen: Screen ->
                screen !is AccountLoginScreen && screen !is AccountRegisterScreen
            }
            // Pushed after popping, so going back from purchase skips the login screens.
            push(VipPurchaseScreen)
        }
        AccountPage.MangaDownload -> popUntil { screen: Screen ->
            screen !is AccountLoginScreen && screen !is AccountRegisterScreen
        }
    }
}

fun AccountDestination.toTarget(): AccountPage = when (this) {
    AccountDestination.Main -> AccountPage.Main
    AccountDestination.VipPurchase -> AccountPage.VipPurchase
    AccountDestination.MangaDownload -> AccountPage.MangaDownload
}
