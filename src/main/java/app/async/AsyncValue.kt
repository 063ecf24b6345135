/*
 * Wraps a result either as a value already in hand or as a suspending getter. await works for both
 * kinds, but the synchronous value property works only for ReadyValue.
 */
package app.async

internal sealed interface AsyncValue {
    /**
     * By default, reading value throws, so a plain read succeeds only where a subtype overrides
     * it. AsyncGetter does not override it, so reading it fails with this configuration hint.
     */
    val value: Any?
        get() = throw IllegalStateException("The driver used with SQLDelight is asynchronous, so SQLDelight should be configured for\n" + "asynchronous usage:\n\n" + "sqldelight {\n" + "  databases {\n" + "    MyDatabase {\n" + "      generateAsync = true\n" + "    }\n" + "  }\n" + "}")

    suspend fun await(): Any?

    @JvmInline
    value class ReadyValue(
        override val value: Any?,
    ) : AsyncValue {
        override suspend fun await(): Any? = value

        override fun toString(): String = "Value(value=$value)"
    }

    @JvmInline
    value class AsyncGetter(
        val getter: suspend () -> Any?,
    ) : AsyncValue {
        /**
         * The getter runs again on every call, and its result is not cached.
         */
        override suspend fun await(): Any? = getter()

        override fun toString(): String = "AsyncValue(getter=$getter)"
    }

    @Suppress("ObjectPropertyName")
    companion object UnitValue {
        private val _UNIT: ReadyValue = ReadyValue(Unit)

        /**
         * A single shared ReadyValue holding Unit, so callers can reuse one instance.
         */
        val UNIT: ReadyValue
            get() = _UNIT
    }
}
