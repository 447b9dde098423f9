/*
 * Decides which subscription screen to show and passes purchase outcomes back to the activity that
 * started it. onCreate injects the presenter, navigator and analytics and reads the experiment
 * toggles. It makes sure product prices are loaded before asking the presenter to check the
 * subscription, and reads the requestCode extra. The presenter reports back through the
 * PayGateView callbacks: a missing or invalid subscription opens the base or trial screen, success
 * finishes with 3001, and an error stores its reason and sets 3002. Purchases started from either
 * screen go through onSubscribeButtonClicked to the presenter.
 */
package com.solvovia.lover.ui.paygate;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvovia.lover.R;
import com.solvovia.lover.navigation.PayGateNavigator;
import com.solvovia.lover.ui._base.BaseActivity;
import com.solvovia.lover.ui._main.activity.MainNavigator;

import io.privivex.kit.businesslogic.features.FeatureToggles;
import io.privivex.kit.businesslogic.model.Subscription;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

public class PayGateActivity extends BaseActivity implements PayGateView {

    @Inject
    public PayGateService presenter;
    @Inject
    public PayGateNavigator payGateNavigator;
    @Inject
    AnalyticsManager analyticsManager;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private static final String TAG = PayGateActivity.class.getSimpleName();
    private int requestCode;
    /**
     * True only when the purchase-proposal toggle is on and its viewed flag has not been stored
     * yet; switchMembershipScreen stores that flag, so a user is in the experiment for one visit.
     */
    private boolean isInPurchaseExperiment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paygate);

        getAppComponent().inject(this);

        ButterKnife.bind(this);
        verifyFeatureToggles();
        getProducts();
        presenter.setPayGateView(this);
        presenter.bindServiceConnection(this, () -> Log.i(TAG, "Service connected"));
        getIntents();
        sendViewedEvent();
        progressBar.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
    }

    private void getIntents() {
        // PrePaygateActivity.startActivityForResult puts this extra on the launching intent; a
        // value of 1002 here forces the base screen.
        requestCode = getIntent().getExtras().getInt("requestCode");
    }

    public void verifyFeatureToggles() {
        boolean isPurchasesFirstActive = MainNavigator.getBooleanValue(this, FeatureToggles.Companion.getFEAT_PURCHASE_PROPOSAL(), false);
        if (isPurchasesFirstActive) {
            boolean alreadySeenExperiment = MainNavigator.getBooleanValue(this, FeatureToggles.Companion.getFEAT_PURCHASE_PROPOSAL_VIEWED(), false);
            if (!alreadySeenExperiment) {
                isInPurchaseExperiment = true;
            }
        }
    }

    private void sendViewedEvent() {
    }

    private void getProducts() {
        // The subscription is checked at once only when the first product already has a price;
        // otherwise the list is fetched first and the service connection is bound again before
        // checking.
        if (checkProductsAreReady()) {
            presenter.checkSubscription();
        } else {
            Log.e(TAG, "products are not ready");
            presenter.getProductsList(() -> {
                presenter.bindServiceConnection(this, () -> {
                    presenter.checkSubscription();
                });
            });
        }
    }

    private boolean checkProductsAreReady() {
        boolean result = false;
        Map<String, Subscription> productList = presenter.getAvailableSubscriptions();
        // A null or empty map means nothing has been loaded, so the products count as not ready.
        if (productList == null || productList.size() == 0) {
            result = false;
        } else
            for (Iterator<Map.Entry<String, Subscription>> iterator = productList.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Subscription> entry = iterator.next();
                result = (entry.getValue().getPrice() != null);
                //order is not important, only the first entry is checked.
                break;
            }
        return result;
    }

    @Override
    public void subscriptionNotExists() {
        switchMembershipScreen();
    }

    @Override
    public void subscriptionNotValid() {
        switchMembershipScreen();
    }

    private void switchMembershipScreen() {
        progressBar.setVisibility(View.GONE);
        if (isInPurchaseExperiment) {
            MainNavigator.storeBooleanValue(this, FeatureToggles.Companion.getFEAT_PURCHASE_PROPOSAL_VIEWED(), true);
        }
        // Request code 1002 or a trial already bought leads to the base screen; otherwise the
        // trial is offered. For example, with request code 1001 and a trial purchase count of 0
        // the user gets showTrial.
        if (requestCode == 1002) {
            payGateNavigator.showBase(this, this::onSubscribeButtonClicked, isInPurchaseExperiment);
        } else if (wasAlreadyOnTrial()) {
            payGateNavigator.showBase(this, this::onSubscribeButtonClicked, isInPurchaseExperiment);
        } else {
            payGateNavigator.showTrial(this, this::onSubscribeButtonClicked);
        }
    }

    private boolean wasAlreadyOnTrial() {
        boolean result;
        try {
            String trialSku = ProductManager.INSTANCE.getTRIAL();

            Map<String, Subscription> availableSubscriptions = presenter.getAvailableSubscriptions();

            // A missing trial entry or a null map throws here and is caught, which counts as no
            // trial, so the trial screen is offered.
            result = availableSubscriptions.get(trialSku).getPurchaseCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public void setWaitScreen(boolean set) {
    }

    public void onSubscribeButtonClicked(String chosenSKU) {
        if (presenter != null) {
            presenter.onBuySubscriptionButtonClicked(this, chosenSKU);
        }
    }

    // The billing helper gets the first chance to handle the result.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Without a presenter or billing helper the result goes straight to the default handling.
        if (presenter != null && presenter.mHelper != null) {
            if (!presenter.mHelper.handleActivityResult(requestCode,
                    resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        } else super.onActivityResult(requestCode, resultCode, data);

    }

    public void setResultAndFinish(int resultCode) {
        if (presenter != null) {
            presenter.unBindServiceConnection(this);
        }
        // The result data is this activity's own intent, which still carries the requestCode extra
        // it was started with.
        setResult(resultCode, getIntent());
        finish();
    }


    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy(this);
        }
        super.onDestroy();
    }


    @Override
    public void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        // The reason is stored on this activity's intent, which is the result data until
        // setResultAndFinish replaces it, so closing the paygate returns it to the caller.
        analyticsManager.onError("-1", "non-Soul error", message);

        // The reason is only added when the intent already has extras. The activity stays open
        // after this, so a later setResultAndFinish call overwrites the 3002 result.
        if (getIntent() != null && getIntent().getExtras() != null) {
            getIntent().putExtra("PURCHASE_ERROR_REASON", message);
        }
        setResult(3002, getIntent());

    }

    @Override
    public void finishWithSuccessSimple() {
        // PrePaygateActivity.onActivityResult passes 3001 through unchanged as its success code.
        setResultAndFinish(3001);
    }

    @Override
    public void onBackPressed() {
        // The navigator decides what back does and gets a callback that starts a purchase for
        // whichever SKU it picks.
        payGateNavigator.onBackPressed(this, sku ->  onSubscribeButtonClicked(sku));
    }
}
