/*
 * Composable-only resolvers. stringResource reads the composition's resources, so these work only
 * inside a composable.
 */
package app.ui.strings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Resolves a string id in composition. */
object StringResources {
    @Composable
    fun get(id: Int): String = stringResource(id)

    @Composable
    fun format(id: Int, vararg args: Any): String = stringResource(id, *args)
}
