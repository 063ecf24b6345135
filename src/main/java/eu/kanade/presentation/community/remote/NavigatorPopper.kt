/*
 * Leaves the thread screen only when the observed detail state marks the thread as removed,
 * clearing the model's notice before popping the navigator.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.runtime.State
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.community.remote.CommunityThreadDetailState
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel

class NavigatorPopper(
    private val model: ThreadScreenModel,
    private val navigator: Navigator,
    private val state: State<CommunityThreadDetailState>,
) {
    fun pop() {
        // In any other state, pop does nothing.
        if (state.value.threadRemoved) {
            model.clearNotice()
            navigator.pop()
        }
    }
}
