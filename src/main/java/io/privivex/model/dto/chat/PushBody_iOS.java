package io.privivex.model.dto.chat;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps a PushBody under the "aps" key to form the iOS push payload.
 */
public class PushBody_iOS {
    @SerializedName("aps")
    @JsonProperty("aps")
    private PushBody aps;

    public PushBody_iOS(PushBody aps) {
        this.aps = aps;
    }
}
