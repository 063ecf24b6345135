/*
 * Builds a lookup that ignores its key and returns the ScreenModelStore object.
 */
package eu.kanade.presentation.community.remote

import cafe.adriel.voyager.core.model.ScreenModelStore

fun ScreenModelStoreLookup(): (String) -> ScreenModelStore {
    return { _: String -> ScreenModelStore }
}
