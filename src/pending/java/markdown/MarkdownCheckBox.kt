/*
 * Renders markdown content through MarkdownText.render, passing a lambda that draws a Material3
 * Checkbox from the checked state and modifier it receives.
 */
package markdown

import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import ast.MarkdownNode
import elements.MarkdownText

@Composable
fun MarkdownCheckBox(content: String, node: MarkdownNode, style: TextStyle) {
    // onCheckedChange is null, so the Checkbox is display-only and ignores taps.
    MarkdownText.render(content, node, style, { checked: Boolean, modifier: Modifier ->
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            modifier = modifier
        )
    })
}
