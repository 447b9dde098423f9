package io.privivex.model.dto.chat;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.Gson;

/**
 * A read-receipt chat message whose type is always READ and which is parsed from JSON through
 * prepareJSON and Gson.
 */
public class ChatReadMessage extends ChatMessage {

    @JsonIgnore
    @Override
    public Type getType() {
        return Type.READ;
    }

    public static ChatReadMessage createFromJson(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(prepareJSON(jsonString), ChatReadMessage.class);
    }
}
