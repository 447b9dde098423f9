/*
 * Carries a server time as a double; nothing in this class sets it.
 */
package io.privivex.model.dto;

public class AdditionalInfo {

    private double serverTime;

    public double getServerTime() {
        return serverTime;
    }

}
