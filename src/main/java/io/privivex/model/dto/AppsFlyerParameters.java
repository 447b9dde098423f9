/*
 * Pairs two identifiers, written to JSON under "appsflyer_id" and "advertising_id"; the class has
 * no getters.
 */
package io.privivex.model.dto;

import com.google.gson.annotations.SerializedName;

public class AppsFlyerParameters {

    @SerializedName("appsflyer_id")
    private String uid;
    @SerializedName("advertising_id")
    private String advertisingId;

    public AppsFlyerParameters(String uid, String advertisingId) {
        this.uid = uid;
        this.advertisingId = advertisingId;
    }
}
