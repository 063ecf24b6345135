/*
 * Initializes the shared AuthClient with an AuthRequest built from PrivalioConfig's auth endpoint,
 * API secret, redirect URI and API key, in that argument order.
 */
package eu.kanade.tachiyomi.data.privalio;

import auth.AuthClient;

import auth.AuthRequest;

public abstract class PrivalioRegisterKt {
    public static final void register() {
        PrivalioConfig config = PrivalioConfig.instance;
        AuthClient.instance.initialize(new AuthRequest(
            config.getAuthEndpoint(),
            config.getApiSecret(),
            config.getRedirectUri(),
            config.getApiKey()
        ));
    }
}
