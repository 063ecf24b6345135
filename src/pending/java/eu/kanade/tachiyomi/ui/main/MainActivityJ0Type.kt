package eu.kanade.tachiyomi.ui.main

import benefit.BenefitSession
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Points to benefit.BenefitSession, not the session.BenefitSession that MainActivityYType uses.
 */
class MainActivityJ0Type : FullTypeReference<BenefitSession>()
