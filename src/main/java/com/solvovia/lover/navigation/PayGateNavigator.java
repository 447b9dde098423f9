/*
 * Switches the pay-gate screen between the base, trial and hold-on fragments inside a
 * PayGateActivity, and decides what the back button does. Every switch goes through setFragment,
 * which replaces the contents of fragment_container and records the shown fragment's tag in the
 * static currentFragment. showBase sets the isInPurchasesExperiment flag. The next showHoldOn, or
 * a back press from the base screen, uses up that flag by showing the trial screen once and
 * clearing it. onBackPressed then moves from base to trial to hold-on to finish, guided by
 * currentFragment and the flag.
 */
package com.solvovia.lover.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.BaseActivity;
import com.solvovia.lover.ui.paygate.PayGateActivity;
import com.solvovia.lover.ui.paygate.PayGateService;
import com.solvovia.lover.ui.paygate.fragments.BasePayGateFragment;
import com.solvovia.lover.ui.paygate.fragments.HoldOnPayGateFragment;
import com.solvovia.lover.ui.paygate.fragments.TrialPayGateFragment;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.utils.logging.Log;

import javax.inject.Inject;

public class PayGateNavigator {

    /**
     * Static, so the last tag is shared by all navigator instances. It starts empty, which makes
     * onBackPressed finish the activity before any fragment has been shown.
     */
    public static String currentFragment = "";

    public PayGateService presenter;
    public AnalyticsManager analyticsManager;

    /**
     * Set by showBase and cleared once the trial screen has been shown, so the redirect to trial
     * happens at most once per showBase call.
     */
    public boolean isInPurchasesExperiment = false;

    @Inject
    public PayGateNavigator(PayGateService paygatePresenter, AnalyticsManager analyticsManager) {
        this.presenter = paygatePresenter;
        this.analyticsManager = analyticsManager;
    }

    public void setFragment(BaseActivity baseActivity, Fragment fragment, String fragmentName) {
        // A null activity or fragment makes the call a no-op, and currentFragment keeps its old
        // value.
        if (baseActivity == null || fragment == null) return;

        FragmentTransaction fragmentTransaction = baseActivity.getSupportFragmentManager().beginTransaction();
        Log.i("PayGateNavigator", "setFragment: Setting new fragment: " + fragment);
        fragmentTransaction.replace(R.id.fragment_container, fragment);

        try {
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state. executePendingTransactions then applies it at once, so the new fragment
            // is in place before the caller continues.
            fragmentTransaction.commitAllowingStateLoss();
            baseActivity.getSupportFragmentManager().executePendingTransactions();
            // Written only if both calls succeed, so after a failed transaction back navigation
            // still follows the previous screen.
            currentFragment = fragmentName;
        } catch (Exception ex) {
            // Failures are reported to Answers only when they carry a message. In every case the
            // exception is swallowed, not rethrown.
            if (ex.getMessage() != null) {
                CustomEvent eventToDebug = new CustomEvent("EXCEPTION_EXEC_PEND_TRANSACT")
                        .putCustomAttribute("fragment", fragment.getClass().getSimpleName())
                        .putCustomAttribute("error", ex.getMessage());
                Answers.getInstance().logCustom(eventToDebug);
            }
        }
    }

    public void showTrial(PayGateActivity baseActivity, TrialPayGateFragment.BuyClickListener okClickListener) {
        TrialPayGateFragment fragment = new TrialPayGateFragment();
        fragment.setButtonsClickListener(okClickListener);
        setFragment(baseActivity, fragment, TrialPayGateFragment.TAG);
    }


    public void showBase(PayGateActivity baseActivity, BasePayGateFragment.NextClickListener okClickListener, boolean isInPurchasesExperiment) {
        this.isInPurchasesExperiment = isInPurchasesExperiment;
        BasePayGateFragment fragment = new BasePayGateFragment();
        fragment.setButtonsClickListener(okClickListener);
        setFragment(baseActivity, fragment, BasePayGateFragment.TAG);
        // The screen name is set even when setFragment returned early.
        analyticsManager.setScreenName("Paygate");
    }

    public void showHoldOn(PayGateActivity baseActivity, TrialPayGateFragment.BuyClickListener okClickListener) {
        // Example: after showBase(..., true), the first showHoldOn shows the trial screen and
        // clears the flag, so a later showHoldOn shows the hold-on screen.
        if (isInPurchasesExperiment) {
            showTrial(baseActivity, okClickListener);
            isInPurchasesExperiment = false;
        } else {
            HoldOnPayGateFragment fragment = new HoldOnPayGateFragment();
            // The second listener closes the whole activity.
            fragment.setButtonsClickListener(okClickListener, () -> baseActivity.finish());
            setFragment(baseActivity, fragment, HoldOnPayGateFragment.TAG);
        }
    }


    public void onBackPressed(PayGateActivity baseActivity, TrialPayGateFragment.BuyClickListener okClickListener) {
        // Back order: base with the flag set goes to trial; trial goes to hold-on; base without
        // the flag logs a close click and finishes; any other tag, including hold-on or the empty
        // start value, finishes.
        if (isInPurchasesExperiment && BasePayGateFragment.TAG.equals(currentFragment)) {
            showTrial(baseActivity, okClickListener);
            isInPurchasesExperiment = false;
        } else if (TrialPayGateFragment.TAG.equals(currentFragment)) {
            showHoldOn(baseActivity, okClickListener);
        } else if (BasePayGateFragment.TAG.equals(currentFragment)) {
            analyticsManager.payGateOnBtnClicked("close", "");
            baseActivity.finish();
        } else {
            baseActivity.finish();
        }
    }
}
