package eu.kanade.tachiyomi.ui.manga

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import kotlinx.coroutines.launch
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.core.screen.uniqueScreenKey
import cafe.adriel.voyager.core.model.ScreenModelStore
import cafe.adriel.voyager.navigator.Navigator
import chapter.Chapter
import eu.kanade.presentation.account.AccountDestination
import eu.kanade.presentation.account.AccountLoginScreen
import eu.kanade.presentation.account.AccountRegisterScreen
import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.ui.browse.source.globalsearch.GlobalSearchScreen
import preference.TriState

/**
 * Each wrapper class binds one model or navigator call to a function type. Callers can then pass
 * it around as a plain callback.
 */
class MangaScreen_SortingSetter(
    private val model: MangaScreenModel,
) : (Long) -> Unit {
    override fun invoke(sort: Long) {
        model.setSorting(sort)
    }
}

class MangaScreen_DisplayModeSetter(
    private val model: MangaScreenModel,
) : (Long) -> Unit {
    override fun invoke(mode: Long) {
        model.setDisplayMode(mode)
    }
}

class MangaScreen_UnreadFilterSetter(
    private val model: MangaScreenModel,
) : (TriState) -> Unit {
    override fun invoke(state: TriState) {
        model.setUnreadFilter(state)
    }
}

class MangaScreen_BookmarkedFilterSetter(
    private val model: MangaScreenModel,
) : (TriState) -> Unit {
    override fun invoke(state: TriState) {
        model.setBookmarkedFilter(state)
    }
}

class MangaScreen_DownloadedFilterSetter(
    private val model: MangaScreenModel,
) : (TriState) -> Unit {
    override fun invoke(state: TriState) {
        model.setDownloadedFilter(state)
    }
}

class MangaScreen_ChapterSortOrderToggler(
    private val model: MangaScreenModel,
) : () -> Unit {
    override fun invoke() {
        model.toggleChapterSortOrder()
    }
}

class MangaScreen_SettingsDialogShower(
    private val model: MangaScreenModel,
) : () -> Unit {
    override fun invoke() {
        model.showSettingsDialog()
    }
}

class MangaScreen_CoverDialogShower(
    private val model: MangaScreenModel,
) : () -> Unit {
    override fun invoke() {
        model.showCoverDialog()
    }
}

class MangaScreen_ChangeCategoryDialogShower(
    private val model: MangaScreenModel,
) : () -> Unit {
    override fun invoke() {
        model.showChangeCategoryDialog()
    }
}

class MangaScreen_SetFetchIntervalDialogShower(
    private val model: MangaScreenModel,
) : () -> Unit {
    override fun invoke() {
        model.showSetFetchIntervalDialog()
    }
}

class MangaScreen_NavigatorPopper(
    private val navigator: Navigator,
) : () -> Unit {
    override fun invoke() {
        navigator.pop()
    }
}

class MangaScreen_MangaCommentSortSetter(
    private val model: MangaScreenModel,
) : (String) -> Unit {
    override fun invoke(sort: String) {
        model.setMangaCommentSort(sort)
    }
}

class MangaScreen_MangaCommentStatusFilterSetter(
    private val model: MangaScreenModel,
) : (String?) -> Unit {
    /**
     * A null status is passed on unchanged rather than turned into a default.
     */
    override fun invoke(status: String?) {
        model.setMangaCommentStatusFilter(status)
    }
}

class MangaScreen_MangaCommentLikeToggler(
    private val model: MangaScreenModel,
) : (String) -> Unit {
    override fun invoke(commentId: String) {
        model.toggleMangaCommentLike(commentId)
    }
}

class MangaScreen_MangaCommentDeleter(
    private val model: MangaScreenModel,
) : (String) -> Unit {
    override fun invoke(commentId: String) {
        model.deleteMangaComment(commentId)
    }
}

class MangaScreen_MangaCommentModerator(
    private val model: MangaScreenModel,
) : (String, String) -> Unit {
    override fun invoke(
        commentId: String,
        status: String,
    ) {
        model.moderateMangaComment(commentId, status)
    }
}

class MangaScreen_DownloadScreenPusher(
    private val navigator: Navigator,
) {
    /**
     * Nothing is pushed for any other profile state.
     */
    suspend operator fun invoke(source: MangaAuthState) {
        when (source) {
            MangaAuthState.Login.INSTANCE -> {
                val current = navigator.lastItem
                // The login and register screens are both checked so that a second login screen is
                // never stacked on top of either one. Tapping download again while signing in
                // leaves the back stack as it is.
                if (current !is AccountLoginScreen && current !is AccountRegisterScreen) {
                    navigator.push(AccountLoginScreen(AccountDestination.MangaDownload))
                }
            }
        }
    }
}

class MangaScreen_StoreProvider : (String) -> ScreenModelStore {
    /**
     * Every key maps to the single ScreenModelStore object, so the key never selects a different
     * store.
     */
    override fun invoke(key: String): ScreenModelStore = ScreenModelStore
    companion object {
        /**
         * One shared instance is kept because the provider holds no state.
         */
        val INSTANCE = MangaScreen_StoreProvider()
    }
}

class MangaScreen_ModelStoreProvider : (String) -> ScreenModelStore {
    override fun invoke(key: String): ScreenModelStore = ScreenModelStore
    companion object {
        val INSTANCE = MangaScreen_ModelStoreProvider()
    }
}

class MangaScreen(val mangaId: Long) : Screen {
    /** Each opened manga screen keeps its own screen model, as Voyager's Android screen does. */
    override val key: ScreenKey = uniqueScreenKey

    private var mangaUrl: String? = null

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { MangaScreenModel(mangaId) }
        val scope = rememberCoroutineScope()
        val initialized = screenModel.state.collectAsState().value.manga?.initialized == true
        LaunchedEffect(screenModel) { MangaScreenLatestEffect(screenModel, navigator) }
        LaunchedEffect(initialized) {
            if (initialized) {
                updateMangaUrl(screenModel)
                FetchMangaCommentsReference(screenModel)()
            }
        }
        MangaScreenContent(
            screenModel = screenModel,
            onBack = MangaScreen_NavigatorPopper(navigator),
            onStartReading = { scope.launch { openChapterToRead(context, screenModel) } },
            onOpenChapter = { openChapterFromContext(context, it) },
            onGenreClick = { scope.launch { searchGenreInSource(navigator, it, screenModel) } },
        )
    }

    private fun openChapterFromContext(context: Context, chapter: Chapter?) {
        // A null chapter means there is nothing to read, so no activity is started.
        if (chapter == null) return
        context.startActivity(ReadingActivity.newIntent(context, chapter.mangaId, chapter.id))
    }

    private fun buildMangaUrl(chapter: Chapter?, source: Source?): String? {
        return null
    }

    private suspend fun searchGenre(
        navigator: Navigator,
        query: String,
        source: Source,
    ) {
        navigator.push(GlobalSearchScreen(query))
    }

    private suspend fun searchQuery(navigator: Navigator, query: String, isSearchingText: Boolean) {
        // Both open the catalogue search: the library's own search is not in the app yet.
        if (isSearchingText) {
            navigator.push(GlobalSearchScreen(query))
        } else {
            navigator.push(GlobalSearchScreen(query))
        }
    }

    private suspend fun searchGenreInSource(
        navigator: Navigator,
        query: String,
        screenModel: MangaScreenModel,
    ) {
        // The model's source must be set before this is called, since a null source throws here.
        searchGenre(navigator, query, screenModel.source!!)
    }

    private suspend fun openChapterToRead(context: Context, screenModel: MangaScreenModel) {
        openChapterFromContext(context, screenModel.getChapterToOpen())
    }

    private fun updateMangaUrl(screenModel: MangaScreenModel) {
        mangaUrl = buildMangaUrl(screenModel.chapter, screenModel.source)
    }
}
