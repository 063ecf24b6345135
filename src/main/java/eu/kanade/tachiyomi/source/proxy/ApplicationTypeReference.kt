/*
 * Captures Application's full generic type so Injekt can resolve the registered Application
 * instance.
 */
package eu.kanade.tachiyomi.source.proxy

import android.app.Application
import uy.kohesive.injekt.api.FullTypeReference

internal class ApplicationTypeReference : FullTypeReference<Application>()
