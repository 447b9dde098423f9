package io.privivex.kit.businesslogic.database.model;

/**
 * Not an ORMLite table. A list of these is stored as JSON inside Chat_DB.partners.
 */
public class UserStatus_DB {

    private String userId;

    private String status;

    public UserStatus_DB() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
