/*
 * Adapts reply-draft text changes into a plain (String) -> Unit callback that passes each new text
 * to the model's setInputText.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel

class ReplyDraftChangeHandler(private val receiver: ThreadScreenModel) : (String) -> Unit {
    fun dispatchReplyDraft(text: String) = receiver.setInputText(text)

    override fun invoke(p1: String) = dispatchReplyDraft(p1)
}
