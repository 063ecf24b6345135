/*
 * Coroutine body that watches one app preference and reacts to its changes through the navigator.
 * It wraps the change flow in MainActivityHFlow, attaches MainActivityHAction for each value, and
 * launches collection in the given scope.
 */
package eu.kanade.tachiyomi.ui.main

import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

private class MainActivityH(
    private val activity: MainActivity,
    private val navigator: Navigator,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Returns as soon as collection is launched. The Job from launchIn is discarded, so collection
     * ends only when the scope is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Skip the current value and react only to later changes
        val flow = activity.appPreferences.observedPreference().changes().drop(1)
        MainActivityHFlow(flow)
            .onEach(MainActivityHAction(navigator))
            .launchIn(scope)
    }
}
