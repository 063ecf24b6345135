/*
 * Forwards a string resource id to Compose's stringResource, so it resolves only inside
 * composition.
 */
package resources

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

@Composable
fun stringResource(@StringRes id: Int): String = androidx.compose.ui.res.stringResource(id)
