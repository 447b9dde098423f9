package io.privivex.model.dto.chat;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A text message of a chat channel, and the base of the other message kinds. The server fills in
 * the id, the sender ("u") and the timestamp in seconds.
 */
public class ChatMessage {

    public enum Type {
        TEXT, PHOTO, LOCATION, SYSTEM, DELIVERED, READ
    }

    @SerializedName("id")
    @JsonProperty("id")
    private String id;
    @SerializedName("channelName")
    @JsonProperty("channelName")
    private String channelName;
    @SerializedName("message")
    @JsonProperty("message")
    private String message;
    @SerializedName("timestamp")
    @JsonProperty("timestamp")
    private double timestamp;
    @SerializedName("u")
    @JsonProperty("u")
    private String userId;
    @SerializedName("status")
    @JsonProperty("status")
    private String status;

    public ChatMessage() {
    }

    public ChatMessage(String channelName, String message) {
        this.channelName = channelName;
        this.message = message;
    }

    /**
     * Trims the text around the JSON before it is parsed.
     */
    protected static String prepareJSON(String jsonString) {
        return jsonString != null ? jsonString.trim() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * "delivered", "read", or null.
     */
    public String getStatus() {
        return status;
    }

    public Type getType() {
        return Type.TEXT;
    }
}
