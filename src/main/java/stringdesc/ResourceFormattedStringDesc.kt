/*
 * Describes a formatted string resource whose arguments, including nested StringDesc values, are
 * resolved against locale-adjusted Resources when resolve is called.
 */
package stringdesc

import android.content.Context

data class ResourceFormattedStringDesc(
    val stringRes: g3.c,
    val args: List<Any?>
) : StringDesc {
    override fun resolve(context: Context): String {
        val res = ContextLocalizer.resourcesFor(context)
        val formattedArgs = ContextLocalizer.formatArgs(args, context)
        return res.getString(stringRes.a(), *formattedArgs)
    }
}
