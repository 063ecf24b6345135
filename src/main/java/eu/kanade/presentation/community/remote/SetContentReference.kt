/*
 * Function object that passes the given text to the form model's setMessage, for use as a
 * callback.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.RemoteFormScreenModel

internal class SetContentReference(private val formModel: RemoteFormScreenModel) : (String) -> Unit {
    override fun invoke(content: String) {
        formModel.setMessage(content)
    }
}
