package io.privivex.model.dto.chat;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A location chat message whose coordinates go to the "lat" and "lng" keys in both Gson and
 * Jackson, and whose type is always LOCATION.
 */
public class ChatLocationMessage extends ChatMessage {
    @SerializedName("lat")
    @JsonProperty("lat")
    private double lat = 0.0;
    @SerializedName("lng")
    @JsonProperty("lng")
    private double lng = 0.0;

    public ChatLocationMessage(String channelName, String message, double lat, double lng) {
        // The channel name and text go to the ChatMessage constructor; only the coordinates are
        // stored here.
        super(channelName, message);
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * The text first passes through the inherited prepareJSON and is then parsed by Gson. A
     * missing "lat" or "lng" leaves the primitive at 0.0, which cannot be told apart from a real
     * zero coordinate.
     */
    public static ChatLocationMessage createFromJson(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(prepareJSON(jsonString), ChatLocationMessage.class);
    }

    @Override
    public Type getType() {
        return Type.LOCATION;
    }
}
