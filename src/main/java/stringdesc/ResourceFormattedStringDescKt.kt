/*
 * Companion-level factory turning vararg format arguments into a list for
 * ResourceFormattedStringDesc.
 */
package stringdesc

fun StringDesc.Companion.resourceFormatted(stringRes: g3.c, vararg args: Any?): ResourceFormattedStringDesc {
    return ResourceFormattedStringDesc(
        stringRes = stringRes,
        args = args.asList()
    )
}
