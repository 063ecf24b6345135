package localization

import android.content.Context

/** The text of the string resource [id]. */
fun Context.stringResolver(id: Int): String = getString(id)
