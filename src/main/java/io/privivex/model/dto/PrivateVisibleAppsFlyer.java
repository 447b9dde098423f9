package io.privivex.model.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Nests AppsFlyerParameters under "appsflyer", giving
 * {"appsflyer":{"appsflyer_id":…,"advertising_id":…}}.
 */
public class PrivateVisibleAppsFlyer {
    @SerializedName("appsflyer")
    private AppsFlyerParameters appsFlyer;

    public PrivateVisibleAppsFlyer(AppsFlyerParameters appsFlyer) {
        this.appsFlyer = appsFlyer;
    }
}
