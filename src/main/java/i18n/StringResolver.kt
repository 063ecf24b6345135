package i18n

import android.content.Context

object StringResolver {
    fun resolve(context: Context, key: Int): String = context.getString(key)
}
