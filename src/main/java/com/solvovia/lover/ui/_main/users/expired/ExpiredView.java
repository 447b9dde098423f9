/*
 * Callbacks the presenter uses to open the profile or to ask for removal confirmation.
 */
package com.solvovia.lover.ui._main.users.expired;

public interface ExpiredView {
    void showProfilePage();
    void showRemovalConfirmation();
}
