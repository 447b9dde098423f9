/*
 * Read-only chat data. The JSON key "participants" fills users; expiresTime is a double.
 */
package io.privivex.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Chat {

    private String id;
    /**
     * The JSON key differs from the field name, so renaming this field does not change the wire
     * format.
     */
    @SerializedName("participants")
    private List<UserStatus> users;
    private String channelName;
    private double expiresTime;

    public String getId() {
        return id;
    }

    public List<UserStatus> getUsers() {
        return users;
    }

    public String getChannelName() {
        return channelName;
    }

    public double getExpiresTime() {
        return expiresTime;
    }
}
