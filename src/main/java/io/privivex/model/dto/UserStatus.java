/*
 * Both fields default to "" rather than null when a value is never assigned.
 */
package io.privivex.model.dto;

public class UserStatus {

    private String status = "";
    private String userId = "";

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }
}
