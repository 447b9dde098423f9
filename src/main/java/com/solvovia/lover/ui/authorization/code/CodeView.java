package com.solvovia.lover.ui.authorization.code;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

/**
 * Screen operations that CodePresenter calls; the int arguments of setRetryEnabled and
 * setNextEnabled are Android colour and drawable resource ids, not colour values or images.
 */
public interface CodeView {

    void showGender();

    void showEmptyCodeError();

    void showWrongCodeError();

    void showMain();

    void showPhone();

    void showLoading(boolean show);

    void setTimerLeft(String text);

    void setRetryEnabled(boolean isEnabled, @ColorRes int colorId);

    void setNextEnabled(boolean isEnabled, @DrawableRes int image);

    void showLoader(boolean show);

    void hideKeyboard();

    void showError(String error);

    void showVoice(boolean isShow);

}
