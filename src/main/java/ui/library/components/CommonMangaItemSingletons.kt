package ui.library.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * One shared empty slot lambda, so callers reuse a single instance.
 */
object CommonMangaItemSingletons {
    // Empty slot content for a Box
    val boxContentLambda: @Composable BoxScope.() -> Unit = { }
}
