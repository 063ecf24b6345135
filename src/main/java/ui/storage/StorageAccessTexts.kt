/*
 * Supplies the storage dialog's texts as composable lambdas, which resolve their string resource
 * when the dialog composes them, not when these functions are called.
 */
package ui.storage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import eu.kanade.tachiyomi.R

/**
 * The texts of [StorageAccessDialog]: its two button labels, its title and its message.
 */
internal object StorageAccessTexts {
    /**
     * The button labels take a RowScope receiver so they fit a button's content slot.
     */
    fun grantAccessLabel(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.storage_access_grant)) }

    fun dismissLabel(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.storage_access_dismiss)) }

    fun title(): @Composable () -> Unit = { Text(stringResource(R.string.storage_access_title)) }

    fun text(): @Composable () -> Unit = { Text(stringResource(R.string.storage_access_text)) }
}
