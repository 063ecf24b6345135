/*
 * Forwards a(), c() and the text of d() from the element to b.
 */
package app.markdown.compose

import androidx.compose.runtime.Composable
import c2.d_2
import markdown.b

/**
 * 文本渲染器（內部使用）
 */
internal object MarkdownTextRendererC {
    
    @Composable
    fun render(element: d_2) {
        b(element.a(), element.c(), element.d().text)
    }
}
