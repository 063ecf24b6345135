/*
 * Value object implementing AdSdkInitState that records one flag, whether the ad SDK is available.
 * Equality, hashCode and the text form all depend only on that flag, so two instances holding the
 * same flag are equal and hash alike.
 */
package eu.kanade.tachiyomi.data.ads;

public final class AdSdkReady implements AdSdkInitState {
    private final boolean adSdkAvailable;

    public AdSdkReady(boolean adSdkAvailable) {
        this.adSdkAvailable = adSdkAvailable;
    }

    public final boolean getAdSdkAvailable() {
        return this.adSdkAvailable;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AdSdkReady)) {
            return false;
        }
        AdSdkReady ready = (AdSdkReady) other;
        return this.adSdkAvailable == ready.adSdkAvailable;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.adSdkAvailable);
    }

    @Override
    public String toString() {
        return "Ready(adSdkAvailable=" + this.adSdkAvailable + ")";
    }
}
