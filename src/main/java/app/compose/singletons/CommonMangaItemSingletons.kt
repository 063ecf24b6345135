package app.compose.singletons

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Shared singleton composable lambdas for the common manga item.
 */
object CommonMangaItemSingletons {
    /**
     * Held once in the object, so every caller gets the same lambda instance.
     */
    val itemLambda: @Composable BoxScope.() -> Unit = { renderItemLambda() }

    @Composable
    private fun BoxScope.renderItemLambda() {
        // Renders nothing
    }
}
