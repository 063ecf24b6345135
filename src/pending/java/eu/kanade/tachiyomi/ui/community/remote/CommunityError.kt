/*
 * Builds a user-facing message from any throwable and exposes the forum API client, both resolved
 * through Injekt.
 */
package eu.kanade.tachiyomi.ui.community.remote

import android.content.Context
import eu.kanade.tachiyomi.util.system.DeviceInfo
import eu.kanade.tachiyomi.util.system.ErrorFormatter
import app.model.ForumApi2
import l10n.StringResolver
import messages.StringKeys
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal fun Throwable.getErrorMessage(): String {
    val context = Injekt.get<Context>()
    return ErrorFormatter.format(
        this,
        StringResolver.resolve(context, StringKeys.unknownError()),
        DeviceInfo.fromContext(context),
    )
}

/**
 * A getter, so Injekt is queried on each read and nothing is cached.
 */
internal val communityApi get() = Injekt.get<ForumApi2>()
