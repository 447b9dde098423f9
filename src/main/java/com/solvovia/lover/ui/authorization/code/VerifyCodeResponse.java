/*
 * Carries a user and an HTTP status; onLoginSuccess picks its flow by that status.
 */
package com.solvovia.lover.ui.authorization.code;

import io.privivex.model.dto.User;

public class VerifyCodeResponse {
    public VerifyCodeResponse(User user, int httpStatus) {
        this.user = user;
        this.httpStatus = httpStatus;
    }

    public User user;
    public int httpStatus;
}
