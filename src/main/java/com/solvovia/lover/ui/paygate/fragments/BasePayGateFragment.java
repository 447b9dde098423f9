/*
 * Shows the base pay gate, with a header styled by the injected PayGateService and week and year
 * buttons whose labels carry prices from the service's subscription map. init() reports the
 * screen, fills in the header and the prices, and wires the week and year buttons. To do this it
 * uses the bound views and both injected fields, so they must be in place before it runs. A tap on
 * week or year looks up that product's SKU at tap time, logs it, and passes it to the
 * NextClickListener that the host set through setButtonsClickListener.
 */
package com.solvovia.lover.ui.paygate.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.LoaderFragment;
import com.solvovia.lover.ui.paygate.PayGateService;
import com.solvovia.lover.ui.paygate.ProductManager;

import io.privivex.kit.businesslogic.model.Subscription;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import java.util.Map;

import javax.inject.Inject;

public class BasePayGateFragment extends LoaderFragment {
    public static final String TAG = BasePayGateFragment.class.getSimpleName();

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.weekBtn)
    TextView weekBtn;

    @BindView(R.id.monthBtn)
    TextView monthBtn;

    @BindView(R.id.yearBtn)
    TextView yearBtn;

    @BindView(R.id.title)
    TextView title;

    @Inject
    public PayGateService presenter;

    @Inject
    public AnalyticsManager analyticsManager;

    /**
     * Receives the SKU of the tapped product. It stays null until setButtonsClickListener is
     * called.
     */
    private NextClickListener nextClickListener;

    public interface NextClickListener {
        void onClick(String bundle);
    }

    public void setButtonsClickListener(NextClickListener listener) {
        this.nextClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paygate_base;
    }


    @Override
    public void init() {
        // Makes all three buttons clickable. monthBtn gets no listener here, so only week and year
        // act on a tap.
        setEnabled(true);
        setFontCustomizations();
        // MULTIPLY with opaque black keeps the drawable's own alpha and multiplies each colour
        // channel by zero, so the spinner draws black in its original shape.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        setPrices();
        // The lambda passes the ProductManager key, not a SKU, so the SKU is read from the map as
        // it stands when the tap happens.
        weekBtn.setOnClickListener(view -> btnClicked(ProductManager.INSTANCE.getWEEK()));
        yearBtn.setOnClickListener(view -> btnClicked(ProductManager.INSTANCE.getYEAR()));
    }

    @Override
    public void injectComponents() {
        getAppComponent().inject(this);
    }

    private void setEnabled(boolean isEnable) {
        weekBtn.setClickable(isEnable);
        monthBtn.setClickable(isEnable);
        yearBtn.setClickable(isEnable);
    }

    /**
     * key names an entry in the presenter's subscription map, as given by ProductManager. The
     * analytics event and the listener both get the SKU stored under that key.
     */
    private void btnClicked(String key) {
        Map<String, Subscription> availableSubscriptions = presenter.getAvailableSubscriptions();
        String bundle = availableSubscriptions.get(key).getSku();
        // "next" is a fixed label sent along with the SKU of whichever button was tapped.
        analyticsManager.payGateOnBtnClicked("next", bundle);
        nextClickListener.onClick(bundle);
    }

    private void setPrices() {
        Map<String, Subscription> availableSubscriptions = presenter.getAvailableSubscriptions();
        // The shown event fires before the null check, so it is logged even when no map is
        // available.
        analyticsManager.payGateScreenShown(presenter.getBaseBundlesList());
        // A null map leaves both button texts untouched.
        if (availableSubscriptions != null) {
            // One try covers both buttons. If the week entry is missing, get returns null and
            // getPrice throws, so the year line is skipped too and only the log line remains.
            try {
                weekBtn.setText(presenter.makePriceBold(getResources().getString(R.string.week_for), availableSubscriptions.get(ProductManager.INSTANCE.getWEEK()).getPrice()));
                yearBtn.setText(presenter.makePriceBold(getResources().getString(R.string.year_for), availableSubscriptions.get(ProductManager.INSTANCE.getYEAR()).getPrice()));
            } catch (Exception e) {
                Log.e(TAG, "Error trying to set prices");
            }
        }
    }

    public void setFontCustomizations() {
        // The presenter joins three localized pieces and styles them with the two named font
        // assets.
        CharSequence headerSpannable = presenter.getHeaderSpannedString(getString(R.string.choose), getString(R.string.your), getString(R.string.subscription), "WilliamRegular.otf", "Figgins.otf");
        title.setText(headerSpannable);
        // setLetterSpacing exists only from API 21. Older devices keep the default spacing. The
        // value is in ems, so at a 20px text size 0.05 adds 1px between letters.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            title.setLetterSpacing(0.05F);
        }
    }
}
