package eu.kanade.tachiyomi.ui.main

import startup.BenefitRepository
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Type token for startup.BenefitRepository, the same target as MainActivityPType.
 */
class MainActivityQType : FullTypeReference<BenefitRepository>()
