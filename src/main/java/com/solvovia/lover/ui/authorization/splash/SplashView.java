/*
 * Callbacks the splash presenter uses to move the UI: banned, auth, chats, likes, main or gender
 * screens, plus toggle handoff and connection errors.
 */
package com.solvovia.lover.ui.authorization.splash;

import com.solvovia.lover.ui._base.BaseView;

import io.privivex.model.responses.FeaturesRESP;

public interface SplashView extends BaseView {

    void onBanned();

    void onLoginFailed();

    void showChats();

    void showIncomingLikes();

    void showMain();

    void showGender();

    void updateFeatureToggles(FeaturesRESP response);

    void onConnectionError();
}
