package eu.kanade.tachiyomi.ui.browse.source.globalsearch

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import cafe.adriel.voyager.core.screen.Screen
import eu.kanade.tachiyomi.R

/** The search over the catalogue for [query]; its results come with the browse issue. */
data class GlobalSearchScreen(val query: String) : Screen {
    @Composable
    override fun Content() {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.search) + ": " + query)
        }
    }
}
