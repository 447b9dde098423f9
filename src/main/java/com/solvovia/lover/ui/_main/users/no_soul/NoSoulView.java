/*
 * Callbacks that NoSoulPresenter invokes on its screen after a click or an event.
 */
package com.solvovia.lover.ui._main.users.no_soul;

public interface NoSoulView {
    void writeEmailToSupport();
    void usersReceived();
}
