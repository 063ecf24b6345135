package jobs

import kotlinx.coroutines.Job
import java.util.concurrent.CopyOnWriteArrayList

/** The background jobs that the app has started in this process, each under its own id. */
class JobRepository {
    class Entry(private val id: Long, val job: Job) {
        fun id(): Long = id
    }

    private val jobs = CopyOnWriteArrayList<Entry>()

    /** Keeps [job] and returns its id. */
    @Synchronized
    fun add(job: Job): Long = (jobs.size + 1L).also { jobs += Entry(it, job) }

    fun allJobs(): List<Entry> = jobs
}
