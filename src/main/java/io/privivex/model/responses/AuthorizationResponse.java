package io.privivex.model.responses;

import io.privivex.model.dto.User;

/**
 * The answer to a login or a verification: the logged-in user.
 */
public class AuthorizationResponse {

    private User me;

    public User getMe() {
        return me;
    }
}
