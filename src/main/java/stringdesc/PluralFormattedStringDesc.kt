/*
 * Describes a plural string with format arguments, resolved at display time through
 * ContextLocalizer's localized Resources.
 */
package stringdesc

import android.content.Context

data class PluralFormattedStringDesc(
    val pluralsRes: g3.a_2,
    val number: Int,
    val args: List<Any?>
) : StringDesc {
    override fun resolve(context: Context): String {
        val res = ContextLocalizer.resourcesFor(context)
        val formattedArgs = ContextLocalizer.formatArgs(args, context)
        // number only selects the plural form, and placeholders are filled from args alone.
        return res.getQuantityString(pluralsRes.a(), number, *formattedArgs)
    }
}
