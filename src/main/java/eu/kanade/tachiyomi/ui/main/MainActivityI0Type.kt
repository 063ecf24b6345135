/*
 * Injekt type token whose captured generic type is ContentApi.
 */
package eu.kanade.tachiyomi.ui.main

import app.dto.ContentApi
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Subclassing keeps ContentApi in the generic superclass, so the token's type reads it.
 */
class MainActivityI0Type : FullTypeReference<ContentApi>()
