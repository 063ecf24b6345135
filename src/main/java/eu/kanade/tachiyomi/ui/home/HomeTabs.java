/*
 * Supplies the home screen tabs in a fixed order: main page, library, downloads, community,
 * profile. The profile tab is the default.
 */
package eu.kanade.tachiyomi.ui.home;

import downloads.DownloadsTab;

import eu.kanade.tachiyomi.ui.library.LibraryTab;
import eu.kanade.tachiyomi.ui.mainpage.MainPageTab;
import eu.kanade.tachiyomi.ui.profile.ProfileTab;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.community.CommunityTab;
import app.presentation.util.HomeTab;

public abstract class HomeTabs {
    public static final List getTabs() {
        // A new list is built on each call, but the tab objects are shared singletons.
        return CollectionsKt.listOf(new HomeTab[]{MainPageTab.INSTANCE, LibraryTab.INSTANCE, DownloadsTab.INSTANCE, CommunityTab.INSTANCE, ProfileTab.INSTANCE});
    }

    public static final HomeTab getDefaultTab() {
        return ProfileTab.INSTANCE;
    }
}
