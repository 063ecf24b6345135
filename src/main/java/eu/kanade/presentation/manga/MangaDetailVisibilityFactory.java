/*
 * Maps one boolean to a visibility preset. Info and description are always on; the new screen
 * turns on inline chapters and turns off actions, comments and the network cover.
 */
package eu.kanade.presentation.manga;

public abstract class MangaDetailVisibilityFactory {
    public static final MangaDetailVisibility createVisibility(boolean useNewDetailsScreen) {
        return new MangaDetailVisibility(true, !useNewDetailsScreen, true, !useNewDetailsScreen, !useNewDetailsScreen, useNewDetailsScreen);
    }
}
