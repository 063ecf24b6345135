package eu.kanade.tachiyomi.ui.main

import app.reward.BenefitRepository
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Resolves the same app.reward.BenefitRepository type that MainActivityQType targets.
 */
class MainActivityPType : FullTypeReference<BenefitRepository>()
