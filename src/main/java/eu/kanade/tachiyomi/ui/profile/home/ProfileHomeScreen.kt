/*
 * Renders a user's home page from UserHomeScreenModel state in one LazyColumn. It shows a header
 * with banner, avatar, badges and counts, an edit button on the own page, a tab row, and the rows
 * of the selected tab. During the first load it adds only placeholder items. Paging is driven from
 * the list: when the footer has nothing else to show, it composes an effect that calls loadMore.
 * showSkeletonBlock and showInlineTabLoadingState are standalone composables for a grey
 * placeholder block and a centred spinner.
 */
package eu.kanade.tachiyomi.ui.profile.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AssistChip
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.core.screen.uniqueScreenKey
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.ui.profile.edit.ProfileEditScreen

/** A user's home page; [userId] null is the signed-in user's own page. */
@OptIn(ExperimentalMaterial3Api::class)
data class ProfileHomeScreen(val userId: Long? = null) : Screen {
    /**
     * uniqueScreenKey gives every instance its own key. Two pages for the same userId pushed in a
     * row therefore keep separate screen models.
     */
    override val key: ScreenKey = uniqueScreenKey

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The model is kept for this screen's key across recompositions. userId null asks the
        // model for the signed-in user's page.
        val model = rememberScreenModel { UserHomeScreenModel(userId) }
        val state by model.state.collectAsState()
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(state.userInfo?.nickname.orEmpty()) },
                    navigationIcon = { IconButton(onClick = navigator::pop, content = UserHomeScreenLambda1) },
                )
            },
        ) { padding ->
            LazyColumn(Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(16.dp)) {
                val user = state.userInfo
                // While the first load runs, only fixed placeholder items are added.
                // return@LazyColumn then skips the error, header, tabs and footer.
                if (state.isInitialLoading) {
                    item(content = UserHomeContentLambda2)
                    item(content = UserHomeContentLambda1)
                    item(content = UserHomeContentLambda3)
                    items(3) { UserHomeContentLambda4(it) }
                    return@LazyColumn
                }
                // The error item sits above the header. After a failed loadMore, the rows already
                // loaded stay below it.
                state.error?.let { error -> item { Text(error, color = MaterialTheme.colorScheme.error) } }
                if (user != null) {
                    item { Header(user, state.threadCount, state.replyCount) }
                    // The edit button appears only on the own page. After an edit, the model
                    // reloads itself when the service's current user changes.
                    if (state.isOwnProfile) {
                        item {
                            OutlinedButton(onClick = { navigator.push(ProfileEditScreen) }, modifier = Modifier.padding(top = 12.dp)) {
                                UserHomeScreenLambda3()
                                UserHomeScreenLambda4()
                            }
                        }
                    }
                }
                // availableTabs stays empty until a load succeeds, so no tab row is shown before
                // then.
                if (state.availableTabs.isNotEmpty()) {
                    item {
                        TabRow(selectedTabIndex = state.selectedTabIndex, modifier = Modifier.padding(top = 12.dp)) {
                            state.availableTabs.forEachIndexed { index, tab ->
                                Tab(selected = index == state.selectedTabIndex, onClick = { model.selectTab(index) }, text = { Text(tab.name) })
                            }
                        }
                    }
                }
                // A selectedTabType of null or any other type adds no rows.
                when (state.selectedTabType) {
                    UserHomeState.TabType.POSTS -> items(state.posts) { PostRow(it.title, it.content, it.timeString) }
                    UserHomeState.TabType.COMMENTS -> items(state.comments) { PostRow(it.bookName, it.content, it.timeString) }
                    else -> {}
                }
                // Tab types without a list count as not empty, so the footer doesn't show the
                // empty text for them.
                val tabEmpty = when (state.selectedTabType) {
                    UserHomeState.TabType.POSTS -> state.posts.isEmpty()
                    UserHomeState.TabType.COMMENTS -> state.comments.isEmpty()
                    else -> false
                }
                when {
                    // The footer has four cases, checked in order: a loading item for a tab with
                    // no rows yet, another loading item after existing rows, the empty text, and
                    // otherwise an effect that calls loadMore. The effect runs only when
                    // LazyColumn composes this last item, that is, when the end of the list is
                    // reached. Its keys restart it after a tab switch or after a page adds rows.
                    // loadMore itself returns early when nothing more is left.
                    state.isLoadingMore && tabEmpty -> item(content = UserHomeScreenLambda7)
                    state.isLoadingMore -> item(content = UserHomeScreenLambda8)
                    tabEmpty -> item { Text(stringResource(R.string.home_empty), modifier = Modifier.padding(vertical = 24.dp)) }
                    else -> item { LaunchedEffect(state.selectedTabIndex, state.posts.size, state.comments.size) { model.loadMore() } }
                }
                // This item is added after the footer in every non-loading pass.
                item(content = UserHomeScreenLambda2)
            }
        }
    }

    /**
     * The banner is 96dp tall. The avatar row starts 56dp down, so the 76dp avatar reaches 132dp
     * and overlaps the banner's lower 40dp.
     */
    @Composable
    private fun Header(user: UserHomeState.UserInfo, threads: Int, replies: Int) {
        Box(Modifier.fillMaxWidth()) {
            AsyncImage(
                model = user.backgroundImage.ifEmpty { null },
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().height(96.dp).clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.surfaceContainerHigh),
            )
            Row(Modifier.padding(top = 56.dp, start = 16.dp), verticalAlignment = Alignment.Bottom) {
                AsyncImage(
                    model = user.avatar.ifEmpty { null },
                    contentDescription = stringResource(R.string.profile_avatar),
                    modifier = Modifier.size(76.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primaryContainer),
                )
                Column(Modifier.padding(start = 12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(user.nickname, style = MaterialTheme.typography.titleLarge)
                        // The VIP chip has an empty click action, so it serves only as a label.
                        if (user.isVip) AssistChip(onClick = {}, label = UserHomeScreenLambda5)
                        if (user.isAuthor) UserHomeScreenLambda6()
                    }
                    if (user.signature.isNotEmpty()) Text(user.signature, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
        // likesCount is the sum of thread and reply likes worked out by the model.
        Text(
            stringResource(R.string.home_stats, threads, replies, user.likesCount),
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(top = 8.dp),
        )
    }

    /**
     * Used for both tabs; comment rows pass the thread title as the title. An empty title is left
     * out, and content is capped at three lines.
     */
    @Composable
    private fun PostRow(title: String, content: String, time: String) {
        Column(Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
            if (title.isNotEmpty()) Text(title, style = MaterialTheme.typography.titleSmall)
            Text(content, style = MaterialTheme.typography.bodyMedium, maxLines = 3)
            Text(time, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/** A grey rounded block standing for text or a picture while the page loads. */
@Composable
fun showSkeletonBlock(width: Dp = Dp.Unspecified, height: Dp, modifier: Modifier = Modifier) {
    // An unspecified width stretches the block to full width; any other width is applied exactly.
    val sized = if (width == Dp.Unspecified) modifier.fillMaxWidth() else modifier.width(width)
    Box(sized.height(height).clip(RoundedCornerShape(6.dp)).background(MaterialTheme.colorScheme.surfaceVariant))
}

/** The spinner of a tab whose first page is loading. */
@Composable
fun showInlineTabLoadingState() {
    // Centres the spinner inside a full-width box with 32dp padding.
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}
