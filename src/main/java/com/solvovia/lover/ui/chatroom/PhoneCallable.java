/*
 * Lets a presenter ask its host to obtain phone-call permission.
 */
package com.solvovia.lover.ui.chatroom;

public interface PhoneCallable {
    void requestPhoneCall();
}
