package eu.kanade.tachiyomi.ui.main

import eu.kanade.tachiyomi.data.ads.RewardedAdPlayer
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Type token that lets Injekt resolve RewardedAdPlayer by its full type.
 */
class MainActivityZType : FullTypeReference<RewardedAdPlayer>()
