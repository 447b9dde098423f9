package io.privivex.model.responses;

import com.google.gson.annotations.SerializedName;

import io.privivex.model.dto.Chat;

import java.util.List;

/**
 * One page of the user's chats; "_meta" holds the total count.
 */
public class ChatsRESP {

    private List<Chat> chats;
    @SerializedName("_meta")
    private Meta meta;

    public List<Chat> getChats() {
        return chats;
    }

    public Meta getMeta() {
        return meta;
    }
}
