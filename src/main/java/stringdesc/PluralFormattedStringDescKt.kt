/*
 * Companion-level factory that wraps the vararg arguments in a list to build a
 * PluralFormattedStringDesc.
 */
package stringdesc

fun StringDesc.Companion.pluralFormatted(pluralsRes: g3.a_2, number: Int, vararg args: Any?): PluralFormattedStringDesc {
    return PluralFormattedStringDesc(
        pluralsRes = pluralsRes,
        number = number,
        args = args.asList()
    )
}
