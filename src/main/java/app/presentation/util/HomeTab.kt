package app.presentation.util

import cafe.adriel.voyager.navigator.tab.Tab

/** A tab of the home screen. */
interface HomeTab : Tab
