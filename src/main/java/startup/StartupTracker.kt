package startup

import java.util.concurrent.atomic.AtomicBoolean

/** True for the first consumer after the process started, false afterwards. */
object StartupTracker {
    private val coldStart = AtomicBoolean(true)

    fun consume(): Boolean = coldStart.getAndSet(false)
}
