/*
 * Singleton that answers the remaining request time by asking the SDK's current user on every
 * call, keeping no copy of its own.
 */
package com.solvovia.lover.services.request_timer;

import io.privivex.sdk.PriviVex;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class RequestManager {
    private PriviVex priviVex;
    private Map<String, Object> listeners = new HashMap<>();

    @Inject
    public RequestManager(PriviVex priviVex) {
        this.priviVex = priviVex;
    }

    public long getRequestTimeLeftMills() {
        return priviVex.getCurrentUser().getTimeLeft();
    }
}
