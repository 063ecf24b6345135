/*
 * Contract for storing the signed-in user's profile, access token and auth state. isLoggedIn
 * derives login status from the stored token alone.
 */
package eu.kanade.tachiyomi.data.user;

import model.MangaRecord;

import kotlinx.coroutines.flow.Flow;

public interface UserSessionStore {
    MangaRecord getUserProfile();

    void setUser(MangaRecord user);

    String getAccessToken();

    void setAccessToken(String token);

    void clearSession();
    
    Flow observeUser();
    
    void logout();

    void setAuthState(CommunitySessionCache profile);
    CommunitySessionCache getAuthState();

    /** Logged in while a token is stored. */
    default boolean isLoggedIn() {
        // A whitespace-only token counts as logged out.
        return !getAccessToken().isBlank();
    }
}
