/*
 * Callbacks LoginPassPresenter uses for the loader, errors and next-screen navigation.
 */
package com.solvovia.lover.ui.authorization.login_reg_debug;

public interface LoginPassView {
    void showLoader(boolean show);

    void showError(String err);

    void showGender();

    void showMain();
}
