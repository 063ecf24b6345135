package reading

import android.app.Application
import android.content.Context
import preference.Preference
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The reading service that the settings page is handed; its reader members come with the reader.
 * Holds the ids of the reader's, the sources' and the tabs' background jobs.
 */
class ReadingService {
    private val prefs by lazy {
        val app = Injekt.get<Application>()
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    fun readerJobs() = Preference(prefs, "reader_jobs", emptySet<String>())

    fun sourceJobs() = Preference(prefs, "source_jobs", emptySet<String>())

    fun tabJobs() = Preference(prefs, "tab_jobs", emptySet<String>())
}
