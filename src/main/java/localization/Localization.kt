/*
 * Thin Context extensions over getString: the plain ones return a string resource's text, and the
 * formatted ones fill its format arguments from args in order.
 */
package localization

import android.content.Context
import androidx.annotation.StringRes

fun Context.stringResource(@StringRes id: Int): String = getString(id)

fun Context.formattedStringResource(@StringRes id: Int, vararg args: Any): String = getString(id, *args)

fun Context.localizedString(@StringRes id: Int): String = getString(id)

fun Context.resolveString(@StringRes id: Int): String = getString(id)

fun Context.formattedString(@StringRes id: Int, vararg args: Any): String = getString(id, *args)
