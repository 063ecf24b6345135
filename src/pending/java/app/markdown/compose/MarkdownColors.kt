/*
 * Fills a nine-argument e_2 call with colours taken from the current Material3 scheme, and the
 * caller may override any of the five parameters.
 */
package app.markdown.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import i2.e_2
import i2.t_2

/**
 * 获取基于 Material3 主题的 Markdown 颜色
 */
@Composable
fun markdownColor(
    // 文本
    textColor: Color = MaterialTheme.colorScheme.onBackground,
    // 表格
    tableBorderColor: Color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f),
    tableDividerColor: Color = tableBorderColor,
    tableOutlineColor: Color = MaterialTheme.colorScheme.outlineVariant,
    // 代碼块
    codeBackgroundColor: Color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.02f)
): t_2 {
    // The defaults come from onBackground, with table borders at 10% alpha and the code background
    // at 2%. tableDividerColor follows tableBorderColor unless it is set, and the other four slots
    // get Color.Unspecified.
    return e_2(
        textColor,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        tableBorderColor,
        tableDividerColor,
        tableOutlineColor,
        Color.Unspecified,
        codeBackgroundColor
    )
}
