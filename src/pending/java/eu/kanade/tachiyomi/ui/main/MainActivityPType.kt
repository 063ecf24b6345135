package eu.kanade.tachiyomi.ui.main

import startup.BenefitRepository
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Resolves the same startup.BenefitRepository type that MainActivityQType targets.
 */
class MainActivityPType : FullTypeReference<BenefitRepository>()
