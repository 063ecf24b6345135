package app.startup

/** Where the last startup feature flags and the count of failed loads are kept. */
interface StartupFeatureConfigSource {
    fun getConsecutiveFailures(): Int

    fun getConfig(): StartupFeatureConfig?

    fun saveConfig(config: StartupFeatureConfig)

    fun setConsecutiveFailures(failures: Int)
}
