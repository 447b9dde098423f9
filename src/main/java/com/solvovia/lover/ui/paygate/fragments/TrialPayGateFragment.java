/*
 * Shows the trial pay gate: a styled header, a line with the trial price, a buy button and a terms
 * link. init() logs the screen, enables the buy button, styles the header, resolves the trial
 * Subscription from PayGateService into the subscription field, and wires the terms link last. A
 * buy tap logs analytics and, when a trial subscription was found, passes its SKU to the
 * BuyClickListener set by the host. HoldOnPayGateFragment uses the same listener type for its yes
 * button. The terms link starts BrowserActivity with a string extra naming the page.
 */
package com.solvovia.lover.ui.paygate.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.LoaderFragment;
import com.solvovia.lover.ui._main.profile.settings.BrowserActivity;
import com.solvovia.lover.ui.paygate.PayGateService;
import com.solvovia.lover.ui.paygate.ProductManager;

import io.privivex.kit.businesslogic.model.Subscription;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.utils.logging.Log;

import java.util.Map;

import javax.inject.Inject;

public class TrialPayGateFragment extends LoaderFragment {
    public static final String TAG = TrialPayGateFragment.class.getSimpleName();

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.changeableText)
    TextView changeableText;

    @BindView(R.id.buyBtn)
    Button buyBtn;

    @BindView(R.id.termsBtn)
    TextView termsButton;

    @BindView(R.id.title)
    TextView title;

    @Inject
    public PayGateService presenter;

    @Inject
    public AnalyticsManager analyticsManager;

    private BuyClickListener buyClickListener;
    /**
     * May be null or have no price after the first lookup. setPrices retries the lookup once in
     * that case.
     */
    private Subscription subscription;

    /**
     * Also used by HoldOnPayGateFragment, so changing this signature affects both screens.
     */
    public interface BuyClickListener {
        void onClick(String bundle);
    }

    public void setButtonsClickListener(BuyClickListener buyListener) {
        this.buyClickListener = buyListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paygate_trial;
    }


    @Override
    public void init() {
        analyticsManager.setScreenName("Trial");
        // Sent after setScreenName so the event is tied to the "Trial" screen.
        analyticsManager.trialScreenShown(presenter.getTrialBundlesList());
        // Attaches the buy listener as well as enabling the button. See setEnabled.
        setEnabled(true);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        setFontCustomizations();
        getCurrentSubscription();
        termsButton.setOnClickListener(view -> showTerms());
    }

    @Override
    public void injectComponents() {
        getAppComponent().inject(this);
    }

    private void getCurrentSubscription() {
        String trialKey = ProductManager.INSTANCE.getTRIAL();
        Map<String, Subscription> availableSubscriptions = presenter.getAvailableSubscriptions();
        // Null when the map has no entry under the trial key. The tap and price code check for
        // this.
        subscription = availableSubscriptions.get(trialKey);
        setPrices();
    }

    private void showTerms() {
        Intent intent = new Intent(getContext(), BrowserActivity.class);
        // Both the key and the value are plain strings and are not checked here.
        intent.putExtra("BROWSER_TARGET_EXTRA", "LINK_TERMS");
        startActivity(intent);
    }

    private void setEnabled(boolean isEnable) {
        buyBtn.setEnabled(isEnable);
        // Passing false disables the button and clears its listener with null, so one method
        // handles both states.
        buyBtn.setOnClickListener(isEnable ? view -> nextClicked() : null);
    }

    private void nextClicked() {
        analyticsManager.trialBtnClicked("key");
        // With no trial subscription, a tap only logs the analytics event and an error line, and
        // the listener is not called.
        if (subscription != null) {
            buyClickListener.onClick(subscription.getSku());
        } else {
            Log.e(TAG, "ERROR: nextClicked() + availableSubscriptions.get(state) == null");
        }
    }

    private void setPrices() {
        // Reads the map again when the field is null or has no price, so an entry with a price
        // that appears after the first read is picked up.
        if (subscription == null || subscription.getPrice() == null) {
            Map<String, Subscription> availableSubscriptions = presenter.getAvailableSubscriptions();
            subscription = availableSubscriptions.get(ProductManager.INSTANCE.getTRIAL());
        }
        // The text changes only when both a subscription and its price exist. Otherwise it keeps
        // the layout's text.
        if (subscription != null && subscription.getPrice() != null) {
            changeableText.setText(String.format(getString(R.string.trial_paygate_subscription_text), subscription.getPrice()));
        }
        Log.e(TAG, "OK, PRICES SET. AND NOW?");
    }

    public void setFontCustomizations() {
        // The presenter combines five localized header pieces with the two named font assets. This
        // is a different overload from the three-piece call on the base screen.
        CharSequence headerSpannable = presenter.getHeaderSpannedString(getString(R.string.paygate_trial_header__try), getString(R.string.paygate_trial_header__pure), getString(R.string.paygate_trial_header__out), getString(R.string.paygate_trial_header__for), getString(R.string.paygate_trial_header__free), "WilliamRegular.otf", "Figgins.otf");
        title.setText(headerSpannable);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            title.setLetterSpacing(0.05F);
        }
    }
}
