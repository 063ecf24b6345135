/*
 * NestedScreen gathers the function objects behind a nested reply thread screen: suspend blocks
 * that hand a screen and a ForumApi2 to the loading helpers, Injekt type references for ForumApi2
 * and UserSessionStore, index-to-value mappers for a lazy list, and the per-row content of that
 * list. Each row looks up its post by index, derives its depth and highlight from the shared
 * screen data and highlightState, and renders NestedReplyItem. The row callbacks change the shared
 * selection states or launch a scroll in the caller's coroutine scope, so every row works on the
 * same MutableState objects passed in.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.model.CommunityPost
import app.model.ForumApi2
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.ui.profile.home.ProfileHomeScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uy.kohesive.injekt.api.FullTypeReference

class NestedScreen {

    /**
     * Ignores its string argument and returns the ScreenModelStore object itself, so every key
     * gets the same store.
     */
    object ScreenModelStoreProvider : (String) -> cafe.adriel.voyager.core.model.ScreenModelStore {
        override fun invoke(p1: String): cafe.adriel.voyager.core.model.ScreenModelStore = cafe.adriel.voyager.core.model.ScreenModelStore
    }

    class RemoteActionCoroutine(
        private val screen: NestedScreen,
        private val api: ForumApi2,
    ) : suspend CoroutineScope.() -> Unit {
        /**
         * The receiver scope is unused; the captured screen and api go straight to
         * loadRootReplyEntry.
         */
        override suspend operator fun invoke(p1: kotlinx.coroutines.CoroutineScope) {
            NestedScreen.loadRootReplyEntry(screen, api)
        }
    }

    class RemoteStateCoroutine(
        private val screen: NestedScreen,
        private val api: ForumApi2,
        private val snackbarHostState: androidx.compose.material3.SnackbarHostState,
    ) : suspend CoroutineScope.() -> Unit {
        /**
         * Like RemoteActionCoroutine, but also passes the snackbar host state along.
         */
        override suspend operator fun invoke(p1: kotlinx.coroutines.CoroutineScope) {
            NestedScreen.loadOlderRepliesEntry(screen, api, snackbarHostState)
        }
    }

    /**
     * Subclassing FullTypeReference keeps the full generic type, so Injekt can look up ForumApi2
     * by it.
     */
    class RemoteTypeReference : FullTypeReference<ForumApi2>()

    class UserTypeReference : FullTypeReference<UserSessionStore>()

    // Content type of every list item: always null.
    object NullLambda : (Any?) -> Nothing? {
        override fun invoke(p1: Any?): Nothing? = null
    }

    class ListItemMapper<T, R>(
        private val transform: (T) -> R,
        private val items: List<T>,
    ) : (Int) -> R {
        /**
         * Turns a list index into a value: on a three-item list, index 2 yields
         * transform(items[2]), and index 3 throws IndexOutOfBoundsException.
         */
        override fun invoke(p1: Int): R = transform(items[p1])
    }

    class ListItemTransformer<T, R>(
        private val transform: (T) -> R,
        private val items: List<T>,
    ) : (Int) -> R {
        /**
         * Works exactly like ListItemMapper.
         */
        override fun invoke(p1: Int): R = transform(items[p1])
    }

    // Renders one reply row of the nested thread list.
    class LazyListItemContent(
        private val posts: List<CommunityPost>,
        private val screen: NestedScreen,
        private val replyDepths: Map<String, CommunityPost>,
        private val navigator: cafe.adriel.voyager.navigator.Navigator,
        private val coroutineScope: CoroutineScope,
        private val api: ForumApi2,
        private val anchorKey: String?,
        private val highlightState: MutableState<String?>,
        private val lazyListState: androidx.compose.foundation.lazy.LazyListState,
        private val selectedReplyState: MutableState<CommunityPost?>,
        private val selectedKeyState: MutableState<String?>,
        private val snackbarHostState: androidx.compose.material3.SnackbarHostState,
    ) : @Composable LazyItemScope.(Int) -> Unit {
        @Composable
        override operator fun invoke(p1: androidx.compose.foundation.lazy.LazyItemScope, p2: Int) {
            // p2 is the row index, so posts must be the same list the lazy list was sized from.
            val post = posts[p2]
            // Depth is worked out again on each composition from the root reply id and the
            // replyDepths map.
            val depth = computeReplyDepth(
                NestedScreen.getRootReplyIdOf(screen),
                post,
                replyDepths,
            )
            val isSelected = post.getKey() == NestedScreen.readHighlightKeyValue(highlightState)
            // Each callback captures this row's post, so actions apply to the reply that was
            // tapped.
            NestedReplyItem(
                post = post,
                depth = depth,
                isSelected = isSelected,
                onNavigate = { navigator.push(ProfileHomeScreen(it)) },
                onReply = {
                    NestedScreen.selectReplyEntry(selectedReplyState, selectedKeyState, post)
                },
                onSubmit = {
                    // Scroll to the reply target only when one can be resolved.
                    findReplyTargetId(
                        NestedScreen.getRootReplyIdOf(screen),
                        NestedScreen.getRootReplyOf(screen),
                        NestedScreen.getRepliesOf(screen),
                        post,
                    )?.let { targetId ->
                        coroutineScope.launch {
                            // Launched in coroutineScope because the scroll is a suspend call and
                            // cannot run inside composition.
                            NestedScreen.scrollToReplyEntry(
                                screen,
                                snackbarHostState,
                                anchorKey,
                                lazyListState,
                                api,
                                highlightState,
                                targetId,
                            )
                        }
                    }
                },
            )
        }
    }
}
