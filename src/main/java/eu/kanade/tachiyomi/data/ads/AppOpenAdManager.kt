/*
 * Launches SplashActivity in ad-only mode when the app comes back to the foreground, by watching
 * both activity and whole-process lifecycles. The process onStop passes the stop time to the
 * policy, and onStart asks it whether to arm showAdOnStart. The arm is then used on the tracked
 * activity or on the next resumed MainActivity. register must run before any of this happens.
 */
package eu.kanade.tachiyomi.data.ads

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.splash.SplashActivity
import java.util.concurrent.atomic.AtomicBoolean

class AppOpenAdManager(
    private val app: Application,
    private val policy: RequestThrottle,
) : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    private var currentActivity: Activity? = null
    private var showAdOnStart = false
    private val registered = AtomicBoolean(false)

    fun register() {
        // compareAndSet makes registration happen at most once, even if register is called
        // repeatedly or from several threads.
        if (!registered.compareAndSet(false, true)) return
        app.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        showSplashIfNeeded(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // The identity check leaves currentActivity alone when some other activity pauses.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onStart(owner: LifecycleOwner) {
        showAdOnStart = policy.isTimedOut(SystemClock.elapsedRealtime())
        // Tries at once with whatever activity is tracked. If none is tracked, the flag stays
        // armed and onActivityResumed tries again.
        showSplashIfNeeded(currentActivity)
    }

    override fun onStop(owner: LifecycleOwner) {
        policy.markRequested(SystemClock.elapsedRealtime())
    }

    private fun showSplashIfNeeded(activity: Activity?) {
        if (!showAdOnStart || activity == null || !isMainActivity(activity)) return
        // When the flag is consumed, the arm is dropped and no splash is launched for this
        // foreground cycle.
        if (AdFlag.INSTANCE.consumeFlag()) {
            showAdOnStart = false
            return
        }
        showAdOnStart = false
        activity.startActivity(
            Intent(activity, SplashActivity::class.java)
                .putExtra("eu.kanade.tachiyomi.ui.splash.AD_ONLY", true)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION),
        )
    }

    private fun isMainActivity(activity: Activity): Boolean {
        return activity is MainActivity
    }
}
