package x9

import android.content.Context

/** Resolves a [g3.c] string resource, plain or with format arguments. */
object TextFormatter {
    fun resolve(context: Context, resource: g3.c): String = context.getString(resource.a())

    fun format(context: Context, resource: g3.c, vararg args: Any): String =
        context.getString(resource.a(), *args)
}
