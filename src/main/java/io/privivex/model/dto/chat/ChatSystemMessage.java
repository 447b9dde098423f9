package io.privivex.model.dto.chat;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.google.gson.Gson;

/**
 * A system chat message whose type is always SYSTEM. It is parsed through the inherited
 * prepareJSON step and Gson, and Jackson may read its private fields.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ChatSystemMessage extends ChatMessage {

    @Override
    public Type getType() {
        return Type.SYSTEM;
    }

    public static ChatSystemMessage createFromJson(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(prepareJSON(jsonString), ChatSystemMessage.class);
    }
}
