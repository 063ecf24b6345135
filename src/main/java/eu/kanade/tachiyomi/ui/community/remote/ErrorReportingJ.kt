/*
 * Runs handleForbidden on the wrapped throwable using the thread model's prefs.
 */
package eu.kanade.tachiyomi.ui.community.remote

private class ErrorReportingJ(
    private val throwable: Throwable,
    private val model: ThreadScreenModel,
) {
    internal suspend fun run() {
        handleForbidden(throwable, model.prefs)
    }
}
