/*
 * Passes the stored error and the model's prefs on to handleForbidden.
 */
package eu.kanade.tachiyomi.ui.community.remote

class RemoteErrorNotifierThree(
    private val error: Throwable,
    private val model: ThreadScreenModel,
) {
    suspend fun handle() {
        handleForbidden(error, model.prefs)
    }
}
