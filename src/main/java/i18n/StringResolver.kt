/*
 * Resolves string resource ids through a Context; resolve and getString are the same lookup.
 */
package i18n

import android.content.Context

object StringResolver {
    fun resolve(context: Context, key: Int): String = context.getString(key)

    fun getString(context: Context, key: Int): String = context.getString(key)

    fun getFormattedString(context: Context, key: Int, vararg args: Any): String = context.getString(key, *args)
}
