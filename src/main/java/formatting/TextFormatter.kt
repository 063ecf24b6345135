/*
 * Formats a string resource with the given arguments through Context.getString.
 */
package formatting

import android.content.Context
import androidx.annotation.StringRes

object TextFormatter {
    fun format(context: Context, @StringRes id: Int, vararg args: Any): String = context.getString(id, *args)
}
