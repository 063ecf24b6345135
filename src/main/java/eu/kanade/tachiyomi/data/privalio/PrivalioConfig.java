/*
 * Supplies the settings for the Privalio integration: API key and secret, redirect URI, endpoints,
 * client token, app and partner identifiers, and callback URLs. No value is held in plain form;
 * each getter passes a fixed encoded string to StringDecoder.instance.decode on every call, so
 * nothing is cached and repeated calls decode again. The numeric settings are decoded and then
 * parsed with Integer.parseInt, which throws NumberFormatException if the decoded text is not an
 * integer. PrivalioRegisterKt reads several of these values to set up AuthClient.
 */
package eu.kanade.tachiyomi.data.privalio;

public final class PrivalioConfig {
    /**
     * Single shared instance; the private constructor below keeps other code from creating
     * another.
     */
    public static final PrivalioConfig instance = new PrivalioConfig();

    private PrivalioConfig() {
    }

    public final String getApiKey() {
        return StringDecoder.instance.decode("AVJSXRxXQVtJXFgFVw9SUQ");
    }

    public final String getApiSecret() {
        return StringDecoder.instance.decode("AAA");
    }

    public final String getRedirectUri() {
        return StringDecoder.instance.decode("BAJfCxkARV9JWwxTAQUEDh8AR19JDw0KBg5RUBQFEwg");
    }

    /**
     * The decoded text is parsed as a whole number of seconds, and any decoding or parsing error
     * reaches the caller.
     */
    public final int getTimeoutSeconds() {
        return Integer.parseInt(StringDecoder.instance.decode("AwBWXw"));
    }

    public final String getServiceEndpoint() {
        return StringDecoder.instance.decode("WUMSGF5bX0ZLBVkCH0MJGA");
    }

    public final String getAuthEndpoint() {
        return StringDecoder.instance.decode("WUMSGBdOXw9MAwBHUFoORk4OHVMeXlg");
    }

    public final String getClientToken() {
        return StringDecoder.instance.decode("VQMDDRkHFFEeDgpQV1UDDRhSQQtLDF0HAAYHWxQARF0fVAtXAQ5TWA");
    }

    public final String getFallbackEndpoint() {
        return StringDecoder.instance.decode("WUMSGF5bX0ZOAh1cRVsfRksJQVkDGQdC");
    }

    /**
     * Returns an int parsed from decoded text, not a string.
     */
    public final int getUserAgent() {
        return Integer.parseInt(StringDecoder.instance.decode("AA"));
    }

    /**
     * Decoded and parsed the same way as the timeout, so malformed text throws here as well.
     */
    public final int getMaxRetries() {
        return Integer.parseInt(StringDecoder.instance.decode("AgI"));
    }

    public final String getBaseUrl() {
        return StringDecoder.instance.decode("UgICDElYRgwaXVgFUwYEW0xUSQgYD14BVAEHWk5SFFo");
    }

    public final String getAppId() {
        return StringDecoder.instance.decode("UAEHCU4FEVsUWVxWU1U");
    }

    public final String getAppSecret() {
        return StringDecoder.instance.decode("UA8AWUtRQQpLC18FBABfDUtZRFlICF0AAQEDDUtQRQsZ");
    }

    public final String getChannelId() {
        return StringDecoder.instance.decode("UwEHCU4FEV0fWVoAAAI");
    }

    public final String getSubChannelId() {
        return StringDecoder.instance.decode("UwEHCU4FEV0cWQtRAwI");
    }

    public final String getPartnerId() {
        return StringDecoder.instance.decode("UwEHCU4FEw0bXQxXUg8");
    }

    public final String getMerchantId() {
        return StringDecoder.instance.decode("UwEHCU4FEV0cDlAHVVY");
    }

    public final String getProductId() {
        return StringDecoder.instance.decode("UwEHCU4FEV0eX14EBVM");
    }

    public final String getCallbackUrl() {
        return StringDecoder.instance.decode("WUMSGF5bX0ZZCARXXFISGlRPFgEcXUZGXkdJHhxOHQxZHwFRQg");
    }

    public final String getNotifyUrl() {
        return StringDecoder.instance.decode("WUMSGF5bX0ZZCARXXFISGlRPFgEcXUZGXkdJHhxOHAZKHg");
    }
}
