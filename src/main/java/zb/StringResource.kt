package zb

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

@Composable
fun stringResource(@StringRes id: Int, vararg args: Any): String = androidx.compose.ui.res.stringResource(id, *args)
