/*
 * Describes a plain string resource with no arguments, looked up in Resources localized by
 * ContextLocalizer.
 */
package stringdesc

import android.content.Context

data class ResourceStringDesc(
    val stringRes: g3.c
) : StringDesc {
    override fun resolve(context: Context): String {
        val res = ContextLocalizer.resourcesFor(context)
        return res.getString(stringRes.a())
    }
}
