/*
 * Callbacks IntroPresenter uses to open the auth flow or a browser link.
 */
package com.solvovia.lover.ui.authorization.intro;

public interface IntroView {
    void showLinkInBrowser(String link);

    void showAuthorization();
}
