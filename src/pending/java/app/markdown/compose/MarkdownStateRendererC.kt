/*
 * Exposes render, a pass-through that gives its three arguments unchanged to the function i and
 * nothing more.
 */
package app.markdown.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import b2.i
import c2.e_2
import i2.k0_2

/**
 * 渲染器包裝
 */
internal object MarkdownStateRendererC {
    
    @Composable
    fun render(
        state: k0_2.c,
        components: e_2,
        modifier: Modifier
    ) {
        i(state, components, modifier)
    }
}
