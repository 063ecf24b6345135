/*
 * Subclassing FullTypeReference keeps the CommunityThreadService type available at runtime for
 * Injekt.
 */
package eu.kanade.tachiyomi.ui.manga

import jb.CommunityThreadService
import uy.kohesive.injekt.api.FullTypeReference

class DataTypeReference : FullTypeReference<CommunityThreadService>()
