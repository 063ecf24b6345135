/*
 * Immutable result recording whether a reading ad prompt was accepted, along with untyped prompts
 * to cancel and to show.
 */
package eu.kanade.tachiyomi.ui.reader

data class ReadingAdPromptArbitration(
    val accepted: Boolean,
    val readingAdPromptToCancel: Any?,
    val readingAdPrompt: Any?,
)
