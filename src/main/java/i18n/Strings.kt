/*
 * Top-level composable wrappers over Compose's stringResource. The fully qualified calls are
 * needed because an unqualified call would resolve to these functions themselves.
 */
package i18n

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

@Composable
fun stringResource(@StringRes id: Int): String = androidx.compose.ui.res.stringResource(id)

@Composable
fun formattedStringResource(@StringRes id: Int, vararg args: Any): String =
    androidx.compose.ui.res.stringResource(id, *args)
