package eu.kanade.tachiyomi.ui.offline

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.base.activity.BaseActivity
import eu.kanade.tachiyomi.util.view.setComposeContent

/** The downloads alone, opened from the splash. */
class OfflineLibraryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setComposeContent { Navigator(OfflineLibraryScreen) }
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, OfflineLibraryActivity::class.java)
    }
}
