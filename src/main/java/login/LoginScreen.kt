package login

import eu.kanade.presentation.account.AccountLoginScreen

/** The login screen under the name that the settings page uses. */
typealias LoginScreen = AccountLoginScreen
