/*
 * Writes ad log messages to the shared Logger under one fixed tag, checking the level first;
 * errors also go to CountlyTelemetry with the ad type's label, whether or not ERROR is loggable.
 */
package eu.kanade.tachiyomi.data.ads

import eu.kanade.tachiyomi.data.telemetry.CountlyTelemetry
import logging.ErrorFormatter
import logging.LogLevel
import logging.Logger

internal object AdLogger {
    enum class AdType(val label: String) {
        SPLASH("splash"),
        BANNER("banner"),
        INTERSTITIAL("interstitial"),
        REWARDED("rewarded"),
        FEED("feed"),
        SDK("sdk"),
    }

    /**
     * When a throwable is given, its formatted text follows the message on a new line, while
     * telemetry gets the bare message and throwable separately.
     */
    fun logError(adType: AdType, message: String, e: Throwable? = null) {
        val logger = Logger.get()
        if (logger.isLoggable(LogLevel.ERROR)) {
            logger.log(
                LogLevel.ERROR,
                "TakuAds",
                e?.let { "$message\n${ErrorFormatter.format(it)}" } ?: message,
            )
        }
        CountlyTelemetry.recordAdError(adType.label, message, e)
    }

    fun logInfo(message: String) {
        val logger = Logger.get()
        if (logger.isLoggable(LogLevel.INFO)) {
            logger.log(LogLevel.INFO, "TakuAds", message)
        }
    }
}
