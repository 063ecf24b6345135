/*
 * Gives StringDesc implementations Resources localized to StringDesc.localeProvider's locale, or
 * the context's own when that locale is null, and resolves nested StringDesc format arguments.
 */
package stringdesc

import android.content.Context
import android.content.res.Resources

internal object ContextLocalizer {
    private fun Context.withLocale(): Context {
        val currentLocale = StringDesc.localeProvider.locale ?: return this
        val config = resources.configuration.apply {
            setLocale(currentLocale)
        }
        return createConfigurationContext(config)
    }

    /**
     * Nested StringDesc arguments resolve recursively with the same context, and other arguments
     * pass through unchanged.
     */
    fun formatArgs(args: List<Any?>, context: Context): Array<Any?> {
        return args.map { arg ->
            (arg as? StringDesc)?.resolve(context) ?: arg
        }.toTypedArray()
    }

    fun resourcesFor(context: Context): Resources {
        return context.withLocale().resources
    }
}
