package localization

import android.content.Context

fun Context.resolveString(key: Int): String = getString(key)

fun Context.localizedString(key: Int): String = getString(key)

fun Context.formattedString(key: Int, vararg args: Any): String = getString(key, *args)
