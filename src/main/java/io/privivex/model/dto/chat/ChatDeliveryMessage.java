/*
 * A chat message whose type is always DELIVERED. It is parsed from JSON through the inherited
 * prepareJSON step and then Gson, and its toString writes it back out as Gson JSON.
 */
package io.privivex.model.dto.chat;

import com.google.gson.Gson;

public class ChatDeliveryMessage extends ChatMessage {

    public ChatMessage.Type getType() {
        return ChatMessage.Type.DELIVERED;
    }

    public static ChatDeliveryMessage createFromJson(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(prepareJSON(jsonString), ChatDeliveryMessage.class);
    }

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
