/*
 * Holds the search toggle's state across recreation under the Bundle key "TOGGLE_STATE", supplies
 * the progress bar tint, and sends logs for the button.
 */
package com.solvovia.lover.ui._main.users.search_old;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;

import io.privivex.utils.logging.LogUtils;

public class SearchPresenter_ {
    public static final String TAG = SearchPresenter_.class.getSimpleName();

    private SearchView_ mView;
    private boolean btnState;

    public void setView(SearchView_ view) {
        mView = view;
    }

    public boolean getBtnState() {
        return btnState;
    }

    public void handleSavedInstance(Bundle bundle) {
        // A null bundle or a missing key leaves btnState as it was, which is false for a new
        // presenter.
        if (bundle != null && bundle.containsKey("TOGGLE_STATE")) {
            btnState = bundle.getBoolean("TOGGLE_STATE");
        }
    }

    public Bundle saveState(Bundle bundle, boolean checked) {
        bundle.putBoolean("TOGGLE_STATE", checked);
        return bundle;
    }

    public ColorFilter getProgressBarColorFilter() {
        // MULTIPLY with opaque black sets every colour channel to zero and keeps the drawable's
        // own alpha, so a half-transparent red pixel becomes half-transparent black.
        return new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        mView = null;
    }

    public void noOneButtonClicked(Context context) {
        LogUtils.sendLogs(context, LogUtils.EMAIL_REASON.NOSOUL_FEEDBACK, "1.3.1.63");
    }
}
