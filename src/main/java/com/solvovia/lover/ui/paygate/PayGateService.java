/*
 * Runs in-app subscription billing for a paywall screen. It loads the product catalogue from
 * BillingInteractor into availableSubscriptions, fills in prices through the bound Play billing
 * service, reads owned purchases through IabHelper, and posts each active purchase's token,
 * signature and SKU to the backend with addPurchaseReceipt. Outcomes reach the screen through an
 * optional PayGateView; when none is set, failures are only logged. availableSubscriptions is
 * shared by the price lookup, active-purchase selection, SKU checks and trial filtering, so
 * getProductsList should finish before any of them or they see an empty map. getProductsPrices
 * also needs mService, which is set only after bindServiceConnection connects.
 */
package com.solvovia.lover.ui.paygate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;

import bolts.Task;

import com.android.vending.billing.IInAppBillingService;
import com.solvovia.lover.R;
import com.solvovia.lover.custom.typeface.CustomTypefaceSpan;
import com.solvovia.lover.util.billing_util.IabBroadcastReceiver;
import com.solvovia.lover.util.billing_util.IabHelper;
import com.solvovia.lover.util.billing_util.IabResult;
import com.solvovia.lover.util.billing_util.Inventory;
import com.solvovia.lover.util.billing_util.Purchase;

import io.privivex.kit.businesslogic.interactors.BillingInteractor;
import io.privivex.kit.businesslogic.model.Subscription;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.responses.PurchaseDoneRESP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * As a singleton, its view, helper and catalogue state carry over between screens, so each screen
 * that wants callbacks must call setPayGateView.
 */
@Singleton
public class PayGateService implements IabBroadcastReceiver.IabBroadcastListener {

    Context context;
    public BillingInteractor interactor;

    /**
     * Created by checkSubscription, or lazily by onBuySubscriptionButtonClicked, and set to null
     * in onDestroy. Both listeners return early when it is null, so billing callbacks that arrive
     * after onDestroy are dropped.
     */
    public IabHelper mHelper;
    IabBroadcastReceiver mBroadcastReceiver;
    IInAppBillingService mService;
    /**
     * Lookups in this class compare each value's getSku rather than the map keys. getProductsList
     * replaces the whole map, while the price lookup and markPurchaseAsInvalid change its values
     * in place.
     */
    Map<String, Subscription> availableSubscriptions = new HashMap<>();
    private PayGateView payGateView;
    OnServiceConnectedListener onServiceConnectedListener;
    /**
     * On connect it stores the billing interface and then notifies the pending listener, so the
     * caller can ask for prices only once mService is usable. On disconnect it clears mService.
     */
    public ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            if (onServiceConnectedListener != null) onServiceConnectedListener.onServiceConnected();
        }
    };
    /**
     * Records that a bind was requested, so unBindServiceConnection tries to unbind at most once
     * per bind.
     */
    boolean boundService = false;
    /**
     * Emits each loaded catalogue, and only to subscribers present at that moment. Once onError is
     * called the subject is terminated, and later catalogue loads reach no one through it.
     */
    private PublishSubject<Map<String, Subscription>> gotSubscriptionsSubject = PublishSubject.create();

    @Inject
    public PayGateService(Context context, BillingInteractor interactor) {
        this.context = context;
        this.interactor = interactor;
    }

    public void setPayGateView(PayGateView payGateView) {
        this.payGateView = payGateView;
    }

    /**
     * The listener is stored before binding so that the connection callback can see it. The
     * explicit package makes the bind intent resolve only to the Play Store app, because implicit
     * service intents are rejected on newer Android versions.
     */
    public void bindServiceConnection(Activity activity, OnServiceConnectedListener onServiceConnectedListener) {
        this.onServiceConnectedListener = onServiceConnectedListener;
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        activity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        boundService = true;
    }

    public void unBindServiceConnection(Activity activity) {
        // The exception is caught because unbindService throws if the connection is no longer
        // registered, for example after onDestroy has already unbound it. The flag is reset either
        // way.
        if (boundService && activity != null && mServiceConn != null) {
            try {
                activity.unbindService(mServiceConn);
            } catch (Exception e) {
                Log.e("PayGatePresenter", "" + e.getMessage());
            }
            boundService = false;
        }
    }

    /**
     * On success it converts the list, emits it, then calls the callback. On failure it complains
     * to the view and errors the subject, and the callback is never called.
     */
    public void getProductsList(SubscriptionsCallback callback) {
        interactor.getProductList(subsWithoutPrices -> {
            availableSubscriptions = ProductManager.INSTANCE.convertToMap(subsWithoutPrices);
            if (availableSubscriptions != null && gotSubscriptionsSubject != null ) {
                gotSubscriptionsSubject.onNext(availableSubscriptions);
            }
            callback.result();
        }, f -> {
            proceedError(f);
            if (gotSubscriptionsSubject != null) gotSubscriptionsSubject.onError(new Throwable(f));
        });
    }

    public void getMyPurchasesList(PayGateService.ProductsHistoryCallback callback) {
        // The callback gets true when at least one purchase exists. Errors go only to the view and
        // never to the callback.
        interactor.getMyPurchasesList(purchasesList -> callback.result(purchasesList.size() > 0), e -> proceedError(e));
    }

    /**
     * The inventory is passed along so that a rejected receipt can fall back to the next active
     * purchase. Callers pass null when validating a fresh purchase, so a rejection ends with
     * subscriptionNotValid instead.
     */
    private void validatePurchseOnSoulServer(Inventory inventory, String token, String orderData, String SKU) {
        Log.e("PAY_GATE", "validatePurchseOnSoulServer SKU = " + SKU);
        interactor.addPurchaseReceipt(token, orderData, SKU)
                .subscribe(response -> proceedServerResponse(inventory, SKU, response), e -> proceedError(e));
    }

    /**
     * Example: inventory owns A and B and both are valid. The server answers A with status 406, so
     * A is marked invalid, tryToCheckExistingPurchases skips A and sends B. Each rejection flips
     * one more SKU to invalid, so the retries end once no valid owned SKU is left.
     */
    private void proceedServerResponse(Inventory inventory, String SKU, SoulResponse<PurchaseDoneRESP> response) {
        Log.e("PAY_GATE", "proceedServerResponse SKU = " + SKU);
        if (response.getError() != null) {
            Log.e("PayGatePresenter", "Error: " + response.getError().getDescription());
            int code = response.getHttpStatus();
            Log.e("PAY_GATE: ", code + " Error: " + response.getError().getDescription());
            if (code == 500 || code == 406) {
                markPurchaseAsInvalid(SKU);
                if (inventory != null) {
                    Log.e("PAY_GATE: ", "inventory != null");
                    tryToCheckExistingPurchases(inventory);
                } else {
                    if (payGateView != null) {
                        Log.e("PAY_GATE: ", "payGateView != null");
                        payGateView.subscriptionNotValid();
                    }
                }
            }
            // Only a PayGateActivity view gets the server's own error text. Other view types get
            // only the outcome calls above.
            if (payGateView != null && payGateView instanceof PayGateActivity) {
                payGateView.complain(response.getError().getDescription());
            }
        } else if (response.getResponse() != null) {
            Log.e("PayGatePresenter", "proceedServerResponse: response.getResponse() != null");
            Log.e("PAY_GATE: ", "Success: " + SKU);
            if (payGateView != null) {
                Log.e("PayGatePresenter", "payGateView != null");
                payGateView.finishWithSuccessSimple();
            }
        } else {
            Log.e("PayGatePresenter", "Error: UNKNOWN");
            // Reached when the response carries neither an error nor a payload.
            if (payGateView != null) payGateView.complain(context.getString(R.string.error_paygate_unknown));
        }
    }

    /**
     * Both overloads show the same generic app error. The Throwable form prints the stack trace;
     * the String form logs the message.
     */
    private void proceedError(Throwable throwable) {
        throwable.printStackTrace();
        if (payGateView != null) {
            payGateView.complain(context.getString(R.string.error_paygate_app_error));
        }
    }

    private void proceedError(String error) {
        Log.e("PayGatePresenter", "proceedError:" + error);
        if (payGateView != null) {
            payGateView.complain(context.getString(R.string.error_paygate_app_error));
        }
    }

    /**
     * Gets the Play purchases with a throwaway helper and posts every receipt to the backend.
     * concatMap sends them one at a time in order, and toList waits for all of them. Any failed
     * post fails the Completable. An empty purchase list completes right away. Unlike the
     * inventory path, this path does not filter by catalogue or validity and never touches the
     * view.
     */
    public rx.Completable checkSubscriptions() {
        return getGooglePlayPurchases().flatMap(subs -> {
            if (subs.size() == 0) {
                Log.i("PayGatePresenter", "No subscriptions found!");
            }
            return rx.Observable.from(subs);
        })
                .concatMap((sub) -> {
                    print(sub);
                    return interactor.addPurchaseReceipt(sub.getToken(), sub.getSignature(), sub.getSku());
                })
                .toList().toCompletable();
    }

    /**
     * Uses its own helper, separate from mHelper. doOnTerminate disposes it after the stream
     * completes or errors, but not when a subscriber unsubscribes early.
     */
    public Observable<List<Purchase>> getGooglePlayPurchases() {
        String base64EncodedPublicKey = context.getResources().getString(R.string.base64_encoded_public_key);
        IabHelper helper = new IabHelper(context, base64EncodedPublicKey);
        helper.enableDebugLogging(true);

        return Observable
                .just(true)
                .map(aBoolean -> helper)
                .flatMap(this::startHelper)
                .map(iabHelper -> {
                    List<Purchase> result = new ArrayList<>();
                    // Gives an empty list, not an error, when the helper or its subscriptions are
                    // missing.
                    if (iabHelper == null || iabHelper.getSubscriptions() == null)
                        return result;

                    result = iabHelper.getSubscriptions();
                    Log.i("PayGatePresenter", "checkSubscriptions: Found subscriptions!");
                    return result;
                })
                .doOnTerminate(helper::disposeWhenFinished);
    }

    /**
     * Emits the helper once the setup callback fires, whether or not the result succeeded, and
     * leaves the next map step to cope with it. If setup never calls back, nothing is emitted.
     */
    private Observable<IabHelper> startHelper(IabHelper iabHelper) {
        return rx.Observable.create(subscriber -> {
            subscriber.onStart();
            iabHelper.startSetup(result -> {
                Log.d("PayGatePresenter", "startHelper: Started successfully!");
                subscriber.onNext(iabHelper);
                subscriber.onCompleted();
            });
        });
    }

    /**
     * Only builds the helper and turns on debug logging. The caller must still run startSetup
     * before using it.
     */
    public IabHelper initIabHelper(Context context, int encodedKeyResId) {
        String base64EncodedPublicKey = context.getResources().getString(encodedKeyResId);
        IabHelper helper = new IabHelper(context, base64EncodedPublicKey);
        helper.enableDebugLogging(true);
        return helper;
    }

    /**
     * After setup succeeds it registers for purchase-update broadcasts and queries the inventory.
     * The answer arrives in mGotInventoryListener, which leads to server validation.
     */
    public void checkSubscription() {
        Log.e("PAY_GATE", "checkSubscription");
        Log.e("PayGatePresenter", "HashCode" + hashCode());
        mHelper = initIabHelper(context, R.string.base64_encoded_public_key);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("PayGatePresenter", "Setup finished.");
                if (!result.isSuccess()) {
                    if (payGateView != null) payGateView.complain(context.getString(R.string.error_paygate_setting_in_app) + result);
                    return;
                }
                // onDestroy may have cleared mHelper while setup was still running.
                if (mHelper == null) return;
                mBroadcastReceiver = new IabBroadcastReceiver(PayGateService.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // From here on, receivedBroadcast re-queries the inventory whenever Play reports
                // changed purchases. onDestroy unregisters it.
                context.registerReceiver(mBroadcastReceiver, broadcastFilter);
                Log.d("PayGatePresenter", "Setup successful. Querying inventory.");
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    if (payGateView != null) payGateView.complain(context.getString(R.string.error_paygate_querying_inventory));
                }
            }
        });
    }

    /**
     * On failure it complains with the IabResult appended and stops. On success it hands the
     * inventory to tryToCheckExistingPurchases.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("PayGatePresenter", "Query inventory finished.");
            Log.e("PAY_GATE", "mGotInventoryListener: onQueryInventoryFinished");
            if (mHelper == null) return;
            if (result.isFailure()) {
                if (payGateView != null) {
                    payGateView.complain(context.getString(R.string.error_paygate_failed_query_inventory) + result);
                }
                return;
            }
            Log.d("PayGatePresenter", "Query inventory was successful.");
            tryToCheckExistingPurchases(inventory);
        }
    };

    /**
     * The wait screen is cleared in both branches right away, before the server has answered about
     * the purchase that was sent.
     */
    private void tryToCheckExistingPurchases(Inventory inventory) {
        Log.e("PAY_GATE", "tryToCheckExistingPurchases inventory = " + inventory);
        Purchase currentActiveSubscription = getNextActivePurchase(inventory);
        if (currentActiveSubscription != null && verifyDeveloperPayload(currentActiveSubscription)) {
            Log.d("PayGatePresenter", "User HAS active membership");
            print(currentActiveSubscription);
            String token = currentActiveSubscription.getToken();
            String orderData = currentActiveSubscription.getSignature();
            String SKU = currentActiveSubscription.getSku();
            /**
             * возможно стоит запросить на сервере и проверить, нужно ли отправлять повторно верификацию покупки
             */
            validatePurchseOnSoulServer(inventory, token, orderData, SKU);
        } else {
            if (payGateView != null) payGateView.subscriptionNotExists();
            Log.e("PAY_GATE: ", "User DOES NOT HAVE active membership");
            Log.e("PayGatePresenter", "User DOES NOT HAVE active membership");
        }
        if (payGateView != null) payGateView.setWaitScreen(false);
        Log.d("PayGatePresenter", "Initial inventory query finished; enabling main UI.");
    }

    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        return true;
    }

    /**
     * Failure and verification paths clear the wait screen before returning. A successful purchase
     * of a catalogue SKU is validated with a null inventory. A purchase with an unknown SKU is
     * only logged and leaves the wait screen as it is.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("PayGatePresenter", "Purchase finished: " + result + ", purchase: " + purchase);
            if (mHelper == null) return;
            if (result.isFailure()) {
                if (-1005 == result.getResponse()) {
                    // User cancelled
                    Log.e("PayGatePresenter", "User canceled");
                } else {
                    if (payGateView != null) payGateView.complain(context.getString(R.string.error_paygate_purchasing) + result);
                }
                if (payGateView != null) payGateView.setWaitScreen(false);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                if (payGateView != null) payGateView.complain(context.getString(R.string.error_paygate_verification_failed));
                if (payGateView != null) payGateView.setWaitScreen(false);
                return;
            }
            print(purchase);
            Log.d("PayGatePresenter", "Purchase successful.");
            if (isSKUFeatured(purchase.getSku())) {
                Log.d("PayGatePresenter", "The subscription is purchased.");
                if (payGateView != null) payGateView.setWaitScreen(false);
                print(purchase);
                String token = purchase.getToken();
                String orderData = purchase.getSignature();
                String SKU = purchase.getSku();
                validatePurchseOnSoulServer(null, token, orderData, SKU);
            } else {
                Log.e("PayGatePresenter", "ERROR: Unknown SKU");
            }
        }
    };

    /**
     * The payload is empty and oldSkus is null, so no replaced subscription is passed.
     * flagEndAsync is called on an existing helper before a new flow starts. If the billing
     * service is not ready, setup runs first and the flow launches from its callback whatever the
     * setup result was.
     */
    public void onBuySubscriptionButtonClicked(Activity activity, String SKU) {
        String payload = "";
        List<String> oldSkus = null;

        if (mHelper != null) mHelper.flagEndAsync();
        else {
            mHelper = initIabHelper(context, R.string.base64_encoded_public_key);
        }
        if (!mHelper.isServiceReady()) {
            mHelper.startSetup(result -> launchPurchaseFlow(activity, SKU, oldSkus, payload));
        } else {
            launchPurchaseFlow(activity, SKU, oldSkus, payload);
        }
    }

    public void launchPurchaseFlow(Activity activity, String SKU, List<String> oldSkus, String payload) {
        try {
            // "subs" requests a subscription purchase. The outcome is delivered to
            // mPurchaseFinishedListener.
            mHelper.launchPurchaseFlow(activity, SKU, "subs",
                    oldSkus, 10001, mPurchaseFinishedListener, payload);

        } catch (IabHelper.IabAsyncInProgressException e) {
            // Thrown when another async helper operation is still in progress. The wait screen is
            // cleared so the user is not left blocked.
            if (payGateView != null) {
                payGateView.complain(activity.getString(R.string.error_paygate_launching_purchase));
            }
            if (payGateView != null) payGateView.setWaitScreen(false);
        }
    }

    /**
     * Tears down in order: the broadcast receiver, the billing service bind and then the helper.
     * mBroadcastReceiver is not set to null, so a second call fails to unregister, and the catch
     * absorbs that.
     */
    public void onDestroy(Activity activity) {
        if (mBroadcastReceiver != null) {
            try {
                context.unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unbinds based on whether the service is connected, not on boundService.
        if (mService != null) {
            try {
                activity.unbindService(mServiceConn);
            } catch (Exception e) {
                Log.e("PayGatePresenter", "Service is already not registered");
            }
        }

        Log.d("PayGatePresenter", "Destroying helper.");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    @Override
    public void receivedBroadcast() {
        Log.d("PayGatePresenter", "Received broadcast notification. Querying inventory.");
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            if (payGateView != null) {
                payGateView.complain(context.getString(R.string.error_paygate_querying_inventory));
            }
        }
    }

    /**
     * Collects every catalogue SKU and calls getSkuDetails with API version 3 on a Bolts
     * background thread. It copies each returned price onto the subscriptions whose SKU matches.
     * Example: the entry {"productId":"sku_a","price":"1,99"} sets price "1,99" on the value whose
     * getSku is "sku_a". A non-zero RESPONSE_CODE returns the map unchanged, and the callback
     * still runs. If mService is null the task faults, onSuccess is skipped and the callback never
     * runs.
     */
    public void getProductsPrices(android.content.Context context, SubscriptionsCallback c) {
        ArrayList<String> list = new ArrayList<>();
        for (Map.Entry<String, Subscription> entry : availableSubscriptions.entrySet()) {
            list.add(entry.getValue().getSku());
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", list);

        Task.callInBackground(() -> {
            Bundle skuDetails = mService.getSkuDetails(3, context.getPackageName(), "subs", querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");
                for (String thisResponse : responseList) {
                    Log.d("PayGatePresenter", "skuDetails: " + thisResponse);
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");
                    String price = object.getString("price");
                    for (Map.Entry<String, Subscription> entry : availableSubscriptions.entrySet()) {
                        if (entry.getValue().getSku().equals(sku)) {
                            Log.d("PayGatePresenter", "SKU: " + sku + " - Price: " + price);
                            entry.getValue().setPrice(price);
                        }
                    }
                }
            }
            return availableSubscriptions;
        }).onSuccess(task -> {
            Map<String, Subscription> res = task.getResult();
            if (res != null) availableSubscriptions = res;
            c.result();
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Walks the catalogue in HashMap order, which is not defined. It returns the first purchase
     * owned in the inventory whose subscription is still marked valid, or null when there is none,
     * including when the map is empty.
     */
    public Purchase getNextActivePurchase(Inventory inventory) {
        Purchase purchase;
        for (Map.Entry<String, Subscription> entry : availableSubscriptions.entrySet()) {
            purchase = inventory.getPurchase(entry.getValue().getSku());
            if (purchase != null && entry.getValue().isValid()) {
                return purchase;
            }
        }
        return null;
    }

    /**
     * A linear scan by SKU value. It returns false until getProductsList has loaded the catalogue.
     */
    public boolean isSKUFeatured(String SKU) {
        for (Map.Entry<String, Subscription> entry : availableSubscriptions.entrySet()) {
            if (entry.getValue().getSku().equals(SKU)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flags every entry with that SKU. The flag lives only in memory and is lost when
     * getProductsList replaces the map.
     */
    public void markPurchaseAsInvalid(String SKU) {
        for (Map.Entry<String, Subscription> entry : availableSubscriptions.entrySet()) {
            if (entry.getValue().getSku().equals(SKU)) {
                entry.getValue().setValid(false);
            }
        }
    }

    public Map<String, Subscription> getAvailableSubscriptions() {
        return availableSubscriptions;
    }

    /**
     * Gathers the SKUs of trial subscriptions. getBaseBundlesList gathers the rest, so together
     * the two split the catalogue. On an exception it returns whatever it had collected so far.
     */
    public List<String> getTrialBundlesList() {
        List<String> bundles = new ArrayList<>();
        try {
            for (Map.Entry<String, Subscription> entry : getAvailableSubscriptions().entrySet()) {
                if (entry.getValue().isTrial()) bundles.add(entry.getValue().getSku());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundles;
    }

    public List<String> getBaseBundlesList() {
        List<String> bundles = new ArrayList<>();
        try {
            for (Map.Entry<String, Subscription> entry : getAvailableSubscriptions().entrySet()) {
                if (!entry.getValue().isTrial()) bundles.add(entry.getValue().getSku());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundles;
    }


    /**
     * Each getter is logged in its own try block, so one throwing getter does not skip the rest.
     */
    private void print(Purchase purchase) {
        try {
            Log.d("PayGatePresenter", "getOrderId:" + purchase.getOrderId());
        } catch (Exception e) {e.printStackTrace();}
        try {
            Log.d("PayGatePresenter", "getDeveloperPayload:" + purchase.getDeveloperPayload());
        } catch (Exception e) {e.printStackTrace();} 
        try {
            Log.d("PayGatePresenter", "getItemType:" + purchase.getItemType());
        } catch (Exception e) {e.printStackTrace();}
        try {
            Log.d("PayGatePresenter", "getOriginalJson:" + purchase.getOriginalJson());
        } catch (Exception e) {e.printStackTrace();}
        try {
            Log.d("PayGatePresenter", "getPackageName:" + purchase.getPackageName());
        } catch (Exception e) {e.printStackTrace();}
        try {
            Log.d("PayGatePresenter", "getSignature:" + purchase.getSignature());
        } catch (Exception e) {e.printStackTrace();}
        try {
            Log.d("PayGatePresenter", "getSku:" + purchase.getSku());
        } catch (Exception e) {e.printStackTrace();}
        try {
            Log.d("PayGatePresenter", "getToken:" + purchase.getToken());
        } catch (Exception e) {e.printStackTrace();}
        try {
            Log.d("PayGatePresenter", "getPurchaseState:" + purchase.getPurchaseState());
        } catch (Exception e) {e.printStackTrace();}
        try {
            Log.d("PayGatePresenter", "getPurchaseTime:" + purchase.getPurchaseTime());
        } catch (Exception e) {e.printStackTrace();}
        try {
            Log.e("PayGatePresenter", "getPurchaseState:" + purchase.getPurchaseState());
        } catch (Exception e) {e.printStackTrace(); }
    }

    public interface ProductsHistoryCallback {
        void result(boolean hasPurchases);
    }

    public interface SubscriptionsCallback {
        void result();
    }

    public interface OnServiceConnectedListener {
        void onServiceConnected();
    }

    /**
     * Span offsets are running sums of the part lengths, alternating bold, regular, bold, regular,
     * bold. Example: parts "ab","cd","e","f","gh" give bold 0–2, regular 2–4, bold 4–5, regular
     * 5–6 and bold 6–8. The last span runs to the builder's length.
     */
    public SpannableStringBuilder getHeaderSpannedString(String part1, String part2, String part3, String part4, String part5, String boldFontPath, String regularFontPath) {
        SpannableStringBuilder spanString = new SpannableStringBuilder(part1.toUpperCase() + part2.toUpperCase() + part3.toUpperCase() + part4.toUpperCase() + part5.toUpperCase());
        spanString.setSpan(new CustomTypefaceSpan("", boldFontPath), 0, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new CustomTypefaceSpan("", regularFontPath), part1.length(), part1.length() + part2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new CustomTypefaceSpan("", boldFontPath), part1.length() + part2.length(), part1.length() + part2.length() + part3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new CustomTypefaceSpan("", regularFontPath), part1.length() + part2.length() + part3.length(), part1.length() + part2.length() + part3.length() + part4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new CustomTypefaceSpan("", boldFontPath), part1.length() + part2.length() + part3.length() + part4.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * The three-part form follows the same rule: bold part1, regular part2, then bold to the end.
     */
    public SpannableStringBuilder getHeaderSpannedString(String part1, String part2, String part3, String boldFontPath, String regularFontPath) {
        SpannableStringBuilder spanString = new SpannableStringBuilder(part1.toUpperCase() + part2.toUpperCase() + part3.toUpperCase());
        spanString.setSpan(new CustomTypefaceSpan("", boldFontPath), 0, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new CustomTypefaceSpan("", regularFontPath), part1.length(), part1.length() + part2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new CustomTypefaceSpan("", boldFontPath), part1.length() + part2.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Bold covers only the price, starting after the upper-cased prefix and one space. Example:
     * "from","9.99" gives "FROM 9.99" with bold from 5 to 9. EXCLUSIVE_INCLUSIVE makes text
     * appended at the end bold as well.
     */
    public SpannableStringBuilder makePriceBold(String prestring, String price) {
        SpannableStringBuilder sb = new SpannableStringBuilder(prestring.toUpperCase() + " " + price);
        StyleSpan bss = new StyleSpan(Typeface.BOLD); // Span to make text bold
        sb.setSpan(bss, prestring.length() + 1, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sb;
    }
}
