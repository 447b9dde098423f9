/*
 * Front step of the paygate. It binds the billing service and, once that is connected, asks in
 * turn for the user's purchases, the product list and their prices. It then launches
 * PayGateActivity with request code 1002 if purchases existed and 1001 otherwise. Each step runs
 * inside the previous step's callback, so the order is fixed. Whatever result PayGateActivity
 * returns is folded into 3001 or 3002 and passed to this activity's own caller before it finishes.
 */
package com.solvovia.lover.ui.paygate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvovia.lover.ui._base.BaseActivity;
import com.solvovia.lover.ui._main.activity.MainNavigator;

import io.privivex.kit.businesslogic.features.FeatureToggles;

import javax.inject.Inject;

public class PrePaygateActivity extends BaseActivity implements PayGateView {

	@Inject PayGateService payGateService;
	/**
	 * Holds -1 until onCreate reads the requestCode extra this activity was started with; this is
	 * the code reported upward in onActivityResult.
	 */
	private int requestCode = -1;
    public static final String TAG = PrePaygateActivity.class.getSimpleName();
	private boolean purchasesFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
		requestCode = getIntent().getExtras().getInt("requestCode");
		verifyFeatureToggles();
		verifyWhichPaygateToShow();
	}

    public void verifyFeatureToggles(){
            purchasesFirst  = MainNavigator.getBooleanValue(this, FeatureToggles.Companion.getFEAT_PURCHASE_PROPOSAL(), false) ;
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("requestCode", requestCode);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		requestCode = getIntent().getExtras().getInt("requestCode");
	}

    public void verifyWhichPaygateToShow() {
        // If injection left the service null, nothing is bound and the activity stays open with no
        // paygate launched.
        if (payGateService == null) {
            Log.e(TAG, "Paygate Service is null - returning");
        } else {
            payGateService.setPayGateView(this);
            payGateService.bindServiceConnection(this, () -> {
                Log.i(TAG, "Service connected");
                checkExistentPurchasesOnSoul();
            });
        }
    }

	private void checkExistentPurchasesOnSoul() {
		payGateService.getMyPurchasesList(hadPurchases -> {

			payGateService.getProductsList(() -> {
				payGateService.getProductsPrices(this, () -> {
					showPaygate(hadPurchases ? 1002 : 1001);
				});
			});
		});
	}

	private void showPaygate(int requestCode) {
        // In the purchases-first experiment, a first-time user sees the base paygate once.
        if (purchasesFirst && requestCode ==  1001) {
            boolean alreadySeenExperiment = MainNavigator.getBooleanValue(this, FeatureToggles.Companion.getFEAT_PURCHASE_PROPOSAL_VIEWED(), false) ;
            if (!alreadySeenExperiment) {
                requestCode = 1002;
            }
        } else if (purchasesFirst) {
            MainNavigator.storeBooleanValue(this, FeatureToggles.Companion.getFEAT_PURCHASE_PROPOSAL_VIEWED(), true) ;
        }

		// Unbinds before launching; PayGateActivity binds the service again in its own onCreate.
		payGateService.unBindServiceConnection(this);
		startActivityForResult(new Intent(this, PayGateActivity.class),
				requestCode);
	}

	@Override
	protected void onPause() {
		payGateService.unBindServiceConnection(this);
		super.onPause();
	}

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every launch carries its request code as an extra, which PayGateActivity reads in
        // getIntents.
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getExtras() != null) {
            Log.d(TAG, "onActivityResult: resultcode: " + resultCode + " requestcode: " + requestCode + " intent: " + data.toString());
        }
        // Any result other than OK or success is reported as a complain.
        switch (resultCode) {
            // For example, RESULT_OK or 3001 becomes 3001, while RESULT_CANCELED or 3002 becomes
            // 3002.
            case RESULT_OK:
            case 3001:
                resultCode = 3001;
                break;
            default:
                resultCode = 3002;
        }
        setResult(resultCode, data);
        // The base class gets this activity's own stored request code, not the one PayGateActivity
        // was launched with.
        super.onActivityResult(this.requestCode, resultCode, data);
        finish();
	}

    @Override
    public void complain(String msg) {
        Log.d(TAG, "COMPLAIN " + msg);
		// Unlike PayGateActivity.complain, an error here ends this activity at once with 3002.
		if (getIntent() != null && getIntent().getExtras() != null) {
			getIntent().putExtra("PURCHASE_ERROR_REASON", msg);
		}

        setResult(3002, getIntent());
        finish();
    }

    // Enables or disables the "please wait" screen.
    @Override
    public void setWaitScreen(boolean wait) {
        Log.d(TAG, "SET WAIT SCREEN ");
    }

    @Override
    public void finishWithSuccessSimple() {
        setResult(3001, getIntent());
        Log.d(TAG, "FINISH WITH SUCCESS SIMPLE ");
        finish();
    }

    @Override
    public void subscriptionNotExists() {
        Log.d(TAG, "SUBSCRIPTION NOT EXISTS ");
    }

    @Override
    public void subscriptionNotValid() {
        Log.d(TAG, "SUBSCRIPTION NOT VALID ");
    }
}
