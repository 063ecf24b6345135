/*
 * Injekt type token whose captured generic type is BenefitSession.
 */
package eu.kanade.tachiyomi.ui.main

import session.BenefitSession
import uy.kohesive.injekt.api.FullTypeReference

class MainActivityYType : FullTypeReference<BenefitSession>()
