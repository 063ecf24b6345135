/*
 * Resolves the SDK start state once. An offline result is not cached, so later calls retry;
 * otherwise startSdk runs, and its Started or Exhausted result is cached and returned from then
 * on.
 */
package eu.kanade.tachiyomi.data.ads

internal class SdkStartGate(
    private val isOnline: () -> Boolean,
    private val startSdk: suspend () -> Boolean,
) {
    private var cachedState: AdLoadState? = null

    suspend fun resolveState(): AdLoadState {
        cachedState?.let { return it }
        if (!isOnline()) return AdLoadState.AdLoadStateOffline.INSTANCE
        return cacheState(
            if (startSdk()) AdLoadState.AdLoadStateStarted.INSTANCE else AdLoadState.AdLoadStateExhausted.INSTANCE,
        )
    }

    private fun cacheState(state: AdLoadState): AdLoadState = state.also { cachedState = it }
}
