// Stand-in for the Taku/AnyThink ad SDK (not served by any registry here): only what the app calls.
// The info of a placeholder ad: one show id per ad, no network and no revenue.
package com.anythink.core.api;

import java.util.UUID;

public class ATAdInfo {
    private final String showId = UUID.randomUUID().toString();

    public String getShowId() {
        return showId;
    }

    public String getRequestId() {
        return showId;
    }

    public String getCurrency() {
        return null;
    }

    public Double getPublisherRevenue() {
        return null;
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public String getNetworkName() {
        return null;
    }

    public String getNetworkPlacementId() {
        return null;
    }

    public String getAdsourceId() {
        return null;
    }

    public String getBidType() {
        return null;
    }

    public String getEcpmPrecision() {
        return null;
    }
}
