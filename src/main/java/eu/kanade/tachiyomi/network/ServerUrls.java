package eu.kanade.tachiyomi.network;

import eu.kanade.tachiyomi.data.privalio.PrivalioConfig;

import kotlin.text.StringsKt;

/**
 * Helper for the remote server URLs, read from PrivalioConfig.
 */
public final class ServerUrls {
    public static final ServerUrls INSTANCE = new ServerUrls();

    private ServerUrls() {
    }

    /**
     * Returns the API base URL for the remote server.
     */
    public final String getApiUrl() {
        // Strips every trailing slash first, so "base/" and "base//" both give "base/api/v0/".
        String base = StringsKt.trimEnd(getBaseUrl(), new char[]{'/'});
        return base + "/api/v0/";
    }

    /**
     * Returns the fallback URL from the config.
     */
    public final String getFallbackUrl() {
        // Reads the config's base URL, not the value getBaseUrl returns.
        return PrivalioConfig.instance.getBaseUrl();
    }
    
    /**
     * Returns the base server URL.
     */
    public final String getBaseUrl() {
        // The address setting wins; without it the hidden config value is used.
        String url = NetworkConfig.INSTANCE.serverUrl();
        return url != null ? url : PrivalioConfig.instance.getClientToken();
    }
}
