/*
 * Lets the presenter ask the banned screen to open the browser.
 */
package com.solvovia.lover.ui.authorization.banned;

public interface BannedView {

    void showBrowser();

}
