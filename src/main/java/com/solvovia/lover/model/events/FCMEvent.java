/*
 * Holds a Firebase cloud message and exposes it through one getter.
 */
package com.solvovia.lover.model.events;

import com.google.firebase.messaging.RemoteMessage;

public class FCMEvent {
    private RemoteMessage message;

    public RemoteMessage getMessage() {
        return message;
    }
}
