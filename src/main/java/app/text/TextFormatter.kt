/*
 * Wraps Context.getString for callers that hold a Context as a parameter, either plain or with
 * format args spread through.
 */
package app.text

import android.content.Context
import androidx.annotation.StringRes

object TextFormatter {
    fun getString(context: Context, @StringRes id: Int): String = context.getString(id)

    fun getFormattedString(context: Context, @StringRes id: Int, vararg args: Any): String = context.getString(id, *args)
}
