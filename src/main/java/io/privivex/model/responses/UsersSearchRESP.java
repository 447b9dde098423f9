package io.privivex.model.responses;

import io.privivex.model.dto.User;

import java.util.List;

/**
 * One page of recommended users.
 */
public class UsersSearchRESP {

    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}
