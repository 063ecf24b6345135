/*
 * Compose screen that shows GlobalSearchPresenter's state as a list grouped by source and lets the
 * user edit and resubmit the query. The presenter starts the first search once. Submitting the
 * text field starts a new one with the trimmed text. Each source renders as a header followed by
 * its Loading, Error or Success content. Tapping a manga asks the presenter for its local id and
 * pushes MangaScreen with it.
 */
package eu.kanade.tachiyomi.ui.browse.source.globalsearch

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.core.screen.uniqueScreenKey
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.ui.manga.MangaScreen

/** The search over every source's catalogue for [query]; tapping a result opens its manga. */
data class GlobalSearchScreen(val query: String) : Screen {
    /**
     * A key generated per instance, so two screens built with the same query are still told apart.
     */
    override val key: ScreenKey = uniqueScreenKey

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The presenter is kept by Voyager for this screen, so its state outlives recomposition.
        val presenter = rememberScreenModel { GlobalSearchPresenter() }
        val state by presenter.state.collectAsState()
        // Starts as the screen's query and survives recreation; typing alone never searches, only
        // the keyboard's search action does.
        var text by rememberSaveable { mutableStateOf(query) }
        // Searches only while the presenter holds no query. For example, after popping back from
        // MangaScreen the query is already set, so the shown results are kept rather than fetched
        // again.
        LaunchedEffect(presenter) { if (presenter.state.value.query.isEmpty()) presenter.search(query) }
        Scaffold(
            topBar = {
                TopAppBar(
                    navigationIcon = {
                        IconButton(onClick = navigator::pop) {
                            // stringResource(R.string.action_back) is the icon's content
                            // description.
                            Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.action_back))
                        }
                    },
                    title = {
                        TextField(
                            value = text,
                            onValueChange = { text = it },
                            placeholder = { Text(stringResource(R.string.search)) },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                            keyboardActions = KeyboardActions(onSearch = { presenter.search(text.trim()) }),
                            modifier = Modifier.fillMaxWidth(),
                        )
                    },
                )
            },
        ) { padding ->
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                // Stays visible until every source has finished, even when some sources have
                // already shown results.
                if (!state.done) item { LinearProgressIndicator(Modifier.fillMaxWidth()) }
                // Each source adds a header item, then zero or more items depending on its result.
                state.results.forEach { (source, result) ->
                    item {
                        Text(source.name, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(16.dp))
                    }
                    when (result) {
                        // A loading source shows only its header; the progress bar above stands
                        // for it.
                        GlobalSearchPresenter.SearchResult.Loading -> Unit
                        is GlobalSearchPresenter.SearchResult.Error -> item {
                            // A null message falls back to the generic search error string.
                            Text(
                                result.message ?: stringResource(R.string.search_error),
                                color = MaterialTheme.colorScheme.error,
                                modifier = Modifier.padding(horizontal = 16.dp),
                            )
                        }
                        is GlobalSearchPresenter.SearchResult.Success -> {
                            // A source that answered with no manga still gets a line, so it is not
                            // mistaken for one still loading.
                            if (result.mangas.isEmpty()) {
                                item { Text(stringResource(R.string.no_results_found), modifier = Modifier.padding(horizontal = 16.dp)) }
                            }
                            // The key joins the source id and the url, so the same url from two
                            // sources gives two keys; source 3 with url "/a" gives "3/a".
                            items(result.mangas, key = { source.id.toString() + it.url }) { manga ->
                                ListItem(
                                    headlineContent = { Text(manga.title) },
                                    modifier = Modifier.clickable { navigator.push(MangaScreen(presenter.localId(source, manga))) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
