/*
 * Holds a single token string, set only through setGCM.
 */
package io.privivex.model.dto;

public class NotificationTokens {

    private String GCM;

    public void setGCM(String GCM) {
        this.GCM = GCM;
    }
}
