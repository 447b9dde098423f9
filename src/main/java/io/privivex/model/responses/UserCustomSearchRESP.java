package io.privivex.model.responses;

import com.google.gson.annotations.SerializedName;

import io.privivex.model.dto.User;

import java.util.List;

/**
 * One page of a named search (such as "likes"), paged by offset.
 */
public class UserCustomSearchRESP {

    private List<User> users;
    @SerializedName("_meta")
    private Meta meta;

    public List<User> getUsers() {
        return users;
    }

    public Meta getMeta() {
        return meta;
    }
}
