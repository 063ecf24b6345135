/*
 * Resolve string resources through a Context, either plain or formatted with args spread into
 * getString.
 */
package app.i18n

import android.content.Context
import androidx.annotation.StringRes

fun Context.stringResolver(@StringRes id: Int): String = getString(id)

fun Context.formatString(@StringRes id: Int, vararg args: Any): String = getString(id, *args)
