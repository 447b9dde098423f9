/*
 * A push payload holding an Alert and a chat id, under the keys "alert" and "chatId" for both Gson
 * and Jackson.
 */
package io.privivex.model.dto.chat;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class PushBody {
    @SerializedName("alert")
    @JsonProperty("alert")
    private Alert alert;
    @SerializedName("chatId")
    @JsonProperty("chatId")
    private String chatId;

    public PushBody(Alert alert, String chatId) {
        this.alert = alert;
        this.chatId = chatId;
    }
}
