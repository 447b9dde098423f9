/*
 * Notification ids and PendingIntent request codes per kind, used by NotificationCenter.
 */
package com.solvovia.lover.services.fcm;

class NotificationType {

    static int MESSAGE = 1;
    static int CHAT = 2;
    static int LIKE = 3;
    static int EXPIRATION = 4;
    static int NOSOUL = -1;
}
