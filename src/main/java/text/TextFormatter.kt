package text

import android.content.Context

/** Resolves a string resource outside composition, with format arguments or none. */
object TextFormatter {
    fun resolve(context: Context, id: Int): String = context.getString(id)

    fun format(context: Context, id: Int, vararg args: Any): String = context.getString(id, *args)
}
