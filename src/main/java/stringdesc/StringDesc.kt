/*
 * Sealed root of string descriptions that defer text lookup until resolve receives a Context,
 * while the shared, mutable localeProvider sets the locale that ContextLocalizer applies.
 */
package stringdesc

import android.content.Context
import java.util.Locale

sealed interface StringDesc {
    companion object {
        var localeProvider: LocaleProvider = LocaleProvider.DefaultLocale
    }

    fun resolve(context: Context): String

    sealed class LocaleProvider {
        abstract val locale: Locale?

        data object DefaultLocale : LocaleProvider() {
            override val locale: Locale? = null // null indicates default system locale
        }
    }
}
