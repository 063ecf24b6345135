/*
 * Companion-level factory that wraps a string resource reference in a ResourceStringDesc.
 */
package stringdesc

fun StringDesc.Companion.resourceString(stringRes: g3.c): ResourceStringDesc {
    return ResourceStringDesc(stringRes = stringRes)
}
