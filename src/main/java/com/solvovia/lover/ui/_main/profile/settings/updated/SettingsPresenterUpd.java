/*
 * Connects the settings view to SettingsInteractor. Each call starts an interactor stream, sends
 * success to a view method, and sends failure to parseError, which turns error codes into a toast
 * or an error message. Every callback that touches the view first checks it for null, so results
 * arriving without a view are dropped.
 */
package com.solvovia.lover.ui._main.profile.settings.updated;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.solvovia.lover.R;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.general.SoulError;
import io.privivex.utils.logging.Log;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsPresenterUpd {
    private SettingsView view;
    private SettingsInteractor interactor;

    private AnalyticsManager analyticsManager;

    @Inject
    public SettingsPresenterUpd(SettingsInteractor interactor, AnalyticsManager analyticsManager)
    {
        this.interactor = interactor;
        this.analyticsManager = analyticsManager;
    }

    public void setView(SettingsView view)
    {
        this.view = view;
    }

    public void getGenders()
    {
        interactor.getGender()
                .subscribe(this::parseGenders, this::parseError);
    }

    public void handleOldSubscriptions()
    {
        // The dialog opens before subscribing, and both outcomes call loadComplete, so it closes
        // either way.
        view.showLoading();
        interactor.handleOldSubscriptions()
                .subscribe(this::parseError, () -> {
                    if(view != null)
                    {
                        view.loadComplete();
                        view.showToast(R.string.updated_subscriptions);
                    }
                });
    }

    public void updateTargetGender(String targetGender)
    {
        // Analytics receives the uppercased code, so "m" becomes "M". It is logged before the
        // server call, so it records the change even if the update fails.
        analyticsManager.userGenderChanged(targetGender.toUpperCase());
        analyticsManager.setGenderCombo();

        interactor.updateTargetGender(targetGender)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::parseError,
                        () -> Log.d("SettingsPresenterUpd", "Recommendation filter has been patched"));
    }

    public String getPhoneNumber()
    {
        return interactor.getPhoneNumber();
    }

    private void parseGenders(SettingsInteractor.GenderCombo gender) {
        if(view != null)
            view.setGenders(gender.myGender, gender.targetGender);
    }

    private void parseError(Throwable err) {
        if(view != null) {
            view.loadComplete();
            // The NO_SUBSCRIPTIONS_FOUND code that handleOldSubscriptions sets for an empty
            // purchase list becomes a toast. Other SoulErrors show their description, and any
            // other throwable shows its message.
            if (err instanceof SoulError) {
                Log.i("SettingsPresenterUpd", "parseError: Got error: " + err.getMessage());
                if(((SoulError) err).getCode() == SoulError.NO_SUBSCRIPTIONS_FOUND) {
                    view.showToast(R.string.no_subs_found);
                }
                else
                    view.showError(((SoulError) err).getDescription());
            } else {
                err.printStackTrace();
                view.showError(err.getMessage());
            }
        }
    }

    /**
     * Checked and unchecked states share one colour, black when enabled and light grey when not,
     * so only the enabled flag changes the tint.
     */
    public ColorStateList getRadioColor(boolean enabled) {
        return enabled
                ? new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}
                        , new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        Color.BLACK
                        , Color.BLACK
                })
                : new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}
                        , new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        Color.LTGRAY
                        , Color.LTGRAY
                });
    }
}
