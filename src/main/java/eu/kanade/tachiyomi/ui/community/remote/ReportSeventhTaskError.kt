/*
 * Passes a failure and the screen model's user session to handleForbidden.
 */
package eu.kanade.tachiyomi.ui.community.remote

internal suspend fun reportSeventhTaskError(
    screenModel: BoardScreenModel,
    result: Throwable
) {
    handleForbidden(result, screenModel.userSession)
}
