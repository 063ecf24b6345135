package task

/**
 * One upgrade step, run by [TaskRunner] when the app starts on a newer version: a step of a given
 * [version] runs once, on the upgrade that passes it; a step of version -1 runs on every upgrade.
 */
interface Task {
    val version: Float

    fun isEnabled(): Boolean = true

    /** Returns whether the step did its work. */
    suspend fun run(errorBody: ErrorBody): Boolean
}

/** Handed by one upgrade run to each of its steps; the steps here read nothing from it. */
class ErrorBody
