package text

object StringTruncator {
    /** Cuts [text] to at most [count] characters, the last of them an ellipsis. */
    fun truncate(text: String, count: Int): String = if (text.length <= count) text else text.take(count - 1) + "…"
}
