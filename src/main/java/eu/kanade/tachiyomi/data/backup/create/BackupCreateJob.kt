package eu.kanade.tachiyomi.data.backup.create

import android.content.Context
import backup.BackupPreferences
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jobs.JobRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Writes a backup in the background: a JSON file under `files/backup/` holding the settings (the
 * default preferences). The library's part waits for the library storage, which the app doesn't
 * hold yet. Each start is kept in [JobRepository], and its id is the backup's last job id.
 */
object BackupCreateJob {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun start(context: Context): Job {
        val app = context.applicationContext
        return scope.launch { create(app) }.also { job ->
            Injekt.get<BackupPreferences>().lastJobId().set(Injekt.get<JobRepository>().add(job))
        }
    }

    fun create(context: Context): File {
        val settings = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).all
        val name = "${context.packageName}_${SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date())}.json"
        val file = File(context.filesDir, "backup/$name")
        file.parentFile!!.mkdirs()
        file.writeText(GsonBuilder().serializeNulls().create().toJson(mapOf("settings" to settings)))
        return file
    }
}
