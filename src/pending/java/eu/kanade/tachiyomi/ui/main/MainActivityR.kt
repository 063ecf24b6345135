/*
 * Coroutine body that hands one VIP benefit entry to VipBenefit.processEntry.
 */
package eu.kanade.tachiyomi.ui.main

import eu.kanade.tachiyomi.ui.home.VipBenefit
import kotlinx.coroutines.CoroutineScope

private class MainActivityR(
  private val entry: VipBenefit.Entry?,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // The entry may be null and is passed through unchanged.
    VipBenefit.processEntry(entry)
  }
}
