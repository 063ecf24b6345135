/*
 * Shows a themed Compose splash screen whose mode comes from a boolean intent extra. In ad-only
 * mode the activity runs the ad itself: it waits for the ad SDK, claims the shared request
 * throttle, shows a banner in the layout it is given, then releases the throttle and finishes.
 * Otherwise the screen's callbacks either open the main or offline library activity, or just
 * finish.
 */
package eu.kanade.tachiyomi.ui.splash

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.lifecycleScope
import eu.kanade.presentation.theme.AppTheme
import eu.kanade.tachiyomi.data.ads.BannerAds
import eu.kanade.tachiyomi.data.ads.RequestThrottle
import eu.kanade.tachiyomi.data.ads.TakuSdkManager
import eu.kanade.tachiyomi.ui.base.activity.BaseActivity
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.offline.OfflineLibraryActivity
import kotlinx.coroutines.launch
import logging.ErrorFormatter
import logging.LogLevel
import logging.LogTag
import logging.Logger
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Entry activity showing the splash screen, or only a splash ad when started with the ad-only extra.
 */
class SplashActivity : BaseActivity() {
    
    companion object

    /**
     * Set on the first call so later calls to the callback launch no second ad job. It is a plain
     * field, so a recreated activity starts again at false.
     */
    private var splashStarted = false

    private fun startActivityOwnedSplashAd(layout: FrameLayout) {
        if (splashStarted) return
        splashStarted = true

        lifecycleScope.launch {
            Logger.instance()
                .takeIf { it.isEnabled(LogLevel.DEBUG) }
                ?.log(LogLevel.DEBUG, LogTag.from(this), "Ad-only splash started")

            // The throttle has not been claimed yet, so finishing here needs no reset.
            val ready = TakuSdkManager.awaitSdkReady()
            if (!ready) {
                Logger.instance()
                    .takeIf { it.isEnabled(LogLevel.ERROR) }
                    ?.log(LogLevel.ERROR, LogTag.from(this), "Ad-only splash skipped because SDK is not ready")
                finish()
                return@launch
            }

            val throttle = Injekt.get<RequestThrottle>()
            // A false result means another splash ad holds the throttle. Returning before the try
            // block keeps the finally from resetting that other ad's claim.
            if (!throttle.tryAcquire()) {
                Logger.instance()
                    .takeIf { it.isEnabled(LogLevel.ERROR) }
                    ?.log(LogLevel.ERROR, LogTag.from(this), "Ad-only splash skipped because another splash ad is in flight")
                finish()
                return@launch
            }

            // Once the throttle is claimed, the finally block runs whether showBanner returns or
            // fails. So the claim is always released and the activity always closes on this path.
            try {
                runCatching {
                    Injekt.get<BannerAds>().showBanner(this@SplashActivity, layout)
                }.onFailure { error ->
                    Logger.instance()
                        .takeIf { it.isEnabled(LogLevel.ERROR) }
                        ?.log(
                            LogLevel.ERROR,
                            LogTag.from(this),
                            (if ("Ad-only splash ad failed".isNotBlank()) "Ad-only splash ad failed" + "\n" else "Ad-only splash ad failed") +
                                ErrorFormatter.format(error),
                        )
                }
            } finally {
                // Releases the claim so a later splash ad can acquire the throttle.
                throttle.reset()
                Logger.instance()
                    .takeIf { it.isEnabled(LogLevel.DEBUG) }
                    ?.log(LogLevel.DEBUG, LogTag.from(this), "Ad-only splash finished")
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // A missing extra defaults to false, which gives the normal splash flow.
        val adOnlySplash = intent.getBooleanExtra("eu.kanade.tachiyomi.ui.splash.AD_ONLY", false)
        setContent {
            AppTheme {
                CompositionLocalProvider(
                    LocalTextStyle provides MaterialTheme.typography.bodySmall,
                    LocalContentColor provides MaterialTheme.colorScheme.onBackground,
                ) {
                    // The screen drives navigation only through these callbacks. Each one, apart
                    // from the ad start, ends by finishing this activity.
                    SplashScreen(
                        adOnlySplash = adOnlySplash,
                        onStartAdOnlySplash = ::startActivityOwnedSplashAd,
                        onFinishAdOnly = {
                            if (!adOnlySplash) {
                                // Only the normal splash moves on to MainActivity. In ad-only mode
                                // the activity just finishes and opens no other screen.
                                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                            }
                            finish()
                        },
                        onOpenDownloads = {
                            startActivity(OfflineLibraryActivity.newIntent(this@SplashActivity))
                            finish()
                        },
                    )
                }
            }
        }
    }
}
