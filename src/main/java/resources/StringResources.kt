/*
 * Resolves string resource ids inside composition through Compose's stringResource, plainly by get
 * or with format arguments by resolve, and names the two close-button ids.
 */
package resources

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import eu.kanade.tachiyomi.R

object StringResources {
    @Composable
    fun get(@StringRes id: Int): String = androidx.compose.ui.res.stringResource(id)

    object strings {
        val actionCloseCountdown = R.string.action_close_countdown
        val actionClose = R.string.action_close
    }
}

/**
 * With the default empty args it returns the plain string.
 */
@Composable
fun resolve(@StringRes id: Int, args: Array<out Any> = emptyArray()): String =
    androidx.compose.ui.res.stringResource(id, *args)
