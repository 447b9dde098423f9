package io.privivex.model.dto.chat;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A photo chat message whose type is always PHOTO. The photo id and album go to the short keys "p"
 * and "pa", and private fields are visible to Jackson.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ChatPhotoMessage extends ChatMessage {
    @SerializedName("p")
    @JsonProperty("p")
    private String photoId = "";
    @SerializedName("pa")
    @JsonProperty("pa")
    private String photoAlbum = "";

    public ChatPhotoMessage(String channelName, String message, String photoId, String photoAlbum) {
        super(channelName, message);
        // A null argument replaces the "" default, so getPhotoId can return null for objects built
        // here.
        this.photoId = photoId;
        this.photoAlbum = photoAlbum;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPhotoAlbum() {
        return photoAlbum;
    }

    /**
     * The class has no no-argument constructor, so Gson creates the instance without running the
     * field initialisers. A JSON object lacking "p" or "pa" therefore leaves those fields null,
     * not "".
     */
    public static ChatPhotoMessage createFromJson(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(prepareJSON(jsonString), ChatPhotoMessage.class);
    }

    @Override
    public Type getType() {
        return Type.PHOTO;
    }
}
