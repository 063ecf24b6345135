package eu.kanade.tachiyomi.ui.main

import app.reward.BenefitRepository
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Type token for app.reward.BenefitRepository, the same target as MainActivityPType.
 */
class MainActivityQType : FullTypeReference<BenefitRepository>()
