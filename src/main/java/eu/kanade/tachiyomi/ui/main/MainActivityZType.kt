package eu.kanade.tachiyomi.ui.main

import eu.kanade.tachiyomi.data.ads.RewardAdProvider
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Type token that lets Injekt resolve the rewarded ad player (RewardAdProvider) by its full type.
 */
class MainActivityZType : FullTypeReference<RewardAdProvider>()
