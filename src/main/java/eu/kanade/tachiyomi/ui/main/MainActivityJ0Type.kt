package eu.kanade.tachiyomi.ui.main

import session.BenefitSession
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Points to session.BenefitSession, the same type that MainActivityYType uses.
 */
class MainActivityJ0Type : FullTypeReference<BenefitSession>()
