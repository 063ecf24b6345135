package eu.kanade.tachiyomi.source.model

/** A search filter of a source, holding the user's choice in [state]. */
sealed class Filter<T>(val name: String, var state: T) {
    /** A choice of one of [values], by index. */
    open class Select<V>(name: String, val values: Array<V>, state: Int = 0) : Filter<Int>(name, state)
}

/** The filters of a source's search. */
data class FilterList(val list: List<Filter<*>>) : List<Filter<*>> by list {
    constructor(vararg fs: Filter<*>) : this(fs.toList())
}
