/*
 * Composable string lookups, so both must be called from within a composition.
 */
package i18n

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object StringLoader {
    @Composable
    fun get(@StringRes id: Int): String = stringResource(id)

    @Composable
    fun format(@StringRes id: Int, vararg args: Any): String = stringResource(id, *args)
}
