package eu.kanade.tachiyomi.ui.base.activity

import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import eu.kanade.tachiyomi.R

/**
 * Base of the app's activities: each one registers itself so that the app theme is applied when
 * it is created.
 */
open class BaseActivity : ComponentActivity() {

    protected fun registerActivity(activity: ComponentActivity) {
        activity.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    activity.setTheme(R.style.Theme_App)
                }
            },
        )
    }

    protected fun registerSecureActivity(activity: ComponentActivity) {
        registerActivity(activity)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
