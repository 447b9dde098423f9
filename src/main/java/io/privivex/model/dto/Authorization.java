/*
 * Holds a session token; nothing in this class assigns it.
 */
package io.privivex.model.dto;

public class Authorization {

    private String sessionToken;

    public String getSessionToken() {
        return sessionToken;
    }

}
