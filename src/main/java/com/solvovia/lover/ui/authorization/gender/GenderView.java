/*
 * Implemented by a screen for GenderPresenter. The presenter reads requestPermissions as one name
 * and result pair per permission, and acts only when that stream completes.
 */
package com.solvovia.lover.ui.authorization.gender;

import kotlin.Pair;

import rx.Observable;

public interface GenderView {

    void setFemaleClicked(boolean clicked);

    void setMaleClicked(boolean clicked);

    void showLoading(boolean show);

    void showButtons(boolean show);

    void showError(String errorDescription);

    void showDialogToAppSettings();

    void callTrackSignup();

    void callTrackRequestSubmit();

    void setEnabled(boolean enabled, int background, int color);

    void showMain();

    void onLocationError();

    void requestLadiesImmediateFlow();
    Observable<Pair<String, Integer>> requestPermissions(final String[] permissions);
}
