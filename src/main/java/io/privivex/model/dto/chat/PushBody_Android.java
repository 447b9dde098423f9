package io.privivex.model.dto.chat;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps a PushBody under the "data" key to form the Android push payload.
 */
public class PushBody_Android {
    @SerializedName("data")
    @JsonProperty("data")
    private PushBody pushBody;

    public PushBody_Android(PushBody pushBody) {
        this.pushBody = pushBody;
    }
}
