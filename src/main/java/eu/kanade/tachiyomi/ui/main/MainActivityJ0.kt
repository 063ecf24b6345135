/*
 * No-argument function that fetches the BenefitSession registered in Injekt.
 */
package eu.kanade.tachiyomi.ui.main

import session.BenefitSession
import uy.kohesive.injekt.Injekt

object MainActivityJ0 : () -> BenefitSession {

    override fun invoke(): BenefitSession {
        // The lookup happens again on every call.
        return Injekt.getInstance(MainActivityJ0Type().type)
    }
}
