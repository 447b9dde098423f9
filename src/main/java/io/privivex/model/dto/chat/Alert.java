/*
 * Holds one localisation key, serialized as "loc-key" by both Gson and Jackson.
 */
package io.privivex.model.dto.chat;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class Alert {
    /**
     * A hyphen cannot appear in a Java identifier, so both annotations map the field to the
     * hyphenated key.
     */
    @SerializedName("loc-key")
    @JsonProperty("loc-key")
    String loc_key;

    public Alert(String loc_key) {
        this.loc_key = loc_key;
    }
}
