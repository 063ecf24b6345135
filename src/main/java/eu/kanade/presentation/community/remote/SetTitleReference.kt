/*
 * Callback object that passes each title string to the form model's setSubject.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.RemoteFormScreenModel

internal class SetTitleReference(private val formModel: RemoteFormScreenModel) : (String) -> Unit {
    override fun invoke(title: String) {
        formModel.setSubject(title)
    }
}
