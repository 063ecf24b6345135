package g3

import androidx.annotation.PluralsRes

/** A plurals resource handed around as a value: [a] gives its resource id. */
class a_2(@PluralsRes private val resourceId: Int) {
    fun a(): Int = resourceId
}
