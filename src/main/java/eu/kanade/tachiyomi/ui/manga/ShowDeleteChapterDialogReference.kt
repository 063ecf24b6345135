/*
 * Wraps the screen model's delete dialog request as a function taking a chapter list, forwarded
 * unchanged to showDeleteChapterDialog.
 */
package eu.kanade.tachiyomi.ui.manga

import chapter.Chapter

internal class ShowDeleteChapterDialogReference(private val screenModel: MangaScreenModel) :
    (List<Chapter>) -> Unit {

    override operator fun invoke(chaptersList: List<Chapter>) {
        dispatchShowDeleteChapterDialog(chaptersList)
    }

    fun dispatchShowDeleteChapterDialog(chaptersList: List<Chapter>) {
        screenModel.showDeleteChapterDialog(chaptersList)
    }
}
