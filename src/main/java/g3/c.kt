package g3

import androidx.annotation.StringRes

/** A string resource handed around as a value: [a] gives its resource id. */
class c(@StringRes private val resourceId: Int) {
    fun a(): Int = resourceId
}
