/*
 * Shows the hold-on pay gate for the trial product: a header in one custom font, a line with the
 * trial price, and yes and no buttons. init() logs the screen, wires both buttons, styles the
 * header, and then looks up the trial Subscription in the injected PayGateService map, keeping it
 * in the subscription field. A yes tap sends that subscription's SKU to a
 * TrialPayGateFragment.BuyClickListener, and a no tap calls NoClickListener. Each tap first sends
 * an analytics event. Both listeners come from a single setButtonsClickListener call.
 */
package com.solvovia.lover.ui.paygate.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.custom.typeface.CustomTypefaceSpan;
import com.solvovia.lover.ui._base.LoaderFragment;
import com.solvovia.lover.ui.paygate.PayGateService;
import com.solvovia.lover.ui.paygate.ProductManager;

import io.privivex.kit.businesslogic.model.Subscription;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import java.util.Map;

import javax.inject.Inject;

public class HoldOnPayGateFragment extends LoaderFragment {
    public static final String TAG = HoldOnPayGateFragment.class.getSimpleName();

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.changeableText)
    TextView changeableText;

    @BindView(R.id.okBtn)
    Button okBtn;

    @BindView(R.id.noBtn)
    Button noBtn;

    @BindView(R.id.title)
    TextView title;

    @Inject
    public PayGateService presenter;

    @Inject
    public AnalyticsManager analyticsManager;

    private TrialPayGateFragment.BuyClickListener okClickListener;
    private NoClickListener noClickListener;
    /**
     * Set once during init by getCurrentSubscription. It is null when the map has no trial entry.
     */
    private Subscription subscription;

    public interface NoClickListener {
        void onClick();
    }

    public void setButtonsClickListener(TrialPayGateFragment.BuyClickListener buyListener, NoClickListener noClickListener) {
        this.okClickListener = buyListener;
        this.noClickListener = noClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paygate_holdon;
    }


    @Override
    public void init() {
        // Sets the analytics screen name before the shown event, so later events carry "Holdon".
        analyticsManager.setScreenName("Holdon");
        progressBar.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        okBtn.setOnClickListener(view -> nextClicked());
        noBtn.setOnClickListener(view -> noClicked());
        // Reports the same trial bundle list that the trial screen reports when it is shown.
        analyticsManager.holdOnScreenShown(presenter.getTrialBundlesList());
        setFontCustomizations();
        getCurrentSubscription();
    }

    @Override
    public void injectComponents() {
        getAppComponent().inject(this);
    }

    private void nextClicked() {
        analyticsManager.holdOnBtnClicked("yes");
        // Uses the subscription captured at init, not a fresh map lookup.
        okClickListener.onClick(subscription.getSku());
    }

    private void noClicked() {
        analyticsManager.holdOnBtnClicked("no");
        noClickListener.onClick();
    }

    private void getCurrentSubscription() {
        String trialKey = ProductManager.INSTANCE.getTRIAL();
        Map<String, Subscription> availableSubscriptions = presenter.getAvailableSubscriptions();
        // A missing trial key gives null here. setPrices then skips the text and leaves the
        // layout's text as it is.
        subscription = availableSubscriptions.get(trialKey);
        // Runs after the assignment because setPrices reads the field rather than the map.
        setPrices();
    }

    private void setPrices() {
        if (subscription != null) {
            // String.format uses the default locale and places the trial price into the format
            // specifiers of the resource string.
            changeableText.setText(String.format(getString(R.string.holdon_1_line), subscription.getPrice()));
        }
    }

    public void setFontCustomizations() {
        // createFromAsset loads the face from the activity's assets, so this needs the fragment to
        // be attached to an activity when init runs.
        title.setText(getHeaderSpannedString(getString(R.string.hold_on), Typeface.createFromAsset(getActivity().getAssets(), "WilliamRegular.otf")));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            title.setLetterSpacing(0.05F);
        }
    }

    /**
     * Upper-cases the header and applies the WilliamRegular.otf span from index 0. With
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either end of the span is not styled.
     */
    public SpannableStringBuilder getHeaderSpannedString(String holdon, Typeface holdOnTypeface) {

        // The builder holds an upper-cased copy. The original string is used only to measure the
        // span.
        SpannableStringBuilder spanString = new SpannableStringBuilder(holdon.toUpperCase());

        spanString.setSpan(new CustomTypefaceSpan("", "WilliamRegular.otf"), 0, holdon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }
}
