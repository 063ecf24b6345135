/*
 * Wraps the screen model's draft setter as a string function value, passing the text through as
 * given.
 */
package eu.kanade.tachiyomi.ui.manga

internal class SetCommentDraftReference(private val screenModel: MangaScreenModel) : (String) -> Unit {

    override operator fun invoke(content: String) {
        dispatchSetCommentDraft(content)
    }

    fun dispatchSetCommentDraft(content: String) {
        screenModel.setCommentDraft(content)
    }
}
