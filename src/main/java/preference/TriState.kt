package preference

/** A filter that is off, keeps what matches, or keeps what doesn't. */
enum class TriState {
    DISABLED,
    ENABLED_IS,
    ENABLED_NOT,
    ;

    fun next(): TriState = entries[(ordinal + 1) % entries.size]
}
