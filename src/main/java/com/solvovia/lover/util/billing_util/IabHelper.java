/*
 * Keeps one connection to Google Play's billing service and runs three flows through it.
 * startSetup binds the service and marks setup done only if subscriptions are supported.
 * queryInventoryAsync and getSubscriptions page through owned purchases with queryPurchases, and
 * launchPurchaseFlow starts the buy screen whose result handleActivityResult later turns into a
 * Purchase. isServiceReady gates the query and purchase methods, so setup must succeed first. One
 * async flag, changed only inside synchronized(this), lets just one inventory refresh or purchase
 * run at a time, and disposal requested during one waits for flagEndAsync.
 */
package com.solvovia.lover.util.billing_util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (version 3): binds it, reads the owned items and
 * runs the purchase flow. Results come back as IabResult codes on the main thread.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    /**
     * Google Play's own codes are zero or positive; the negative codes are made by this helper,
     * and IabResult.isSuccess compares against BILLING_RESPONSE_RESULT_OK.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;
    static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";

    private static final int API_VERSION = 3;
    /**
     * These keys are read from the service's Bundles and the buy screen's Intent: RESPONSE_CODE by
     * getResponseCode, the two list keys and the continuation token by queryPurchases, and the
     * rest by the purchase flow.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Thrown by flagStartAsync when a second async operation starts before flagEndAsync has run
     * for the first.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Context mContext;
    // The key Google Play signs purchase data with; the receipts are checked by the app's server.
    private final String mSignatureBase64;
    /**
     * Posts query results back to the main looper, since queryInventoryAsync reads on its own
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog;

    /**
     * Set on connect and cleared on disconnect, unbind and dispose; while it is null no service
     * call can be made, which isServiceReady checks.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Set only when isBillingSupported answers OK; dispose clears it.
     */
    private boolean mSetupDone;
    private boolean mDisposed;
    /**
     * Set by disposeWhenFinished while an operation runs, so that flagEndAsync disposes
     * afterwards.
     */
    private boolean mDisposeAfterAsync;
    /**
     * These two are touched only inside synchronized(this) blocks; mAsyncOperation names the
     * running operation for the exception message and is "" when idle.
     */
    private boolean mAsyncInProgress;
    private String mAsyncOperation = "";

    /**
     * Stored by launchPurchaseFlow so handleActivityResult can match its own result and build the
     * Purchase with the right item type; a non-null listener also marks a pending purchase.
     */
    private int mRequestCode;
    private String mPurchasingItemType;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Binding, unbinding and package lookups all use this one application context, so the
        // helper holds no Activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /** Binds Google Play's billing service and checks that it supports subscriptions. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // An earlier connection is dropped first, so a repeated startSetup does not leave two
        // bindings.
        unbind();
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A connection that arrives after dispose is ignored, and the listener is not
                // called.
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                // The listener gets the result of the subscription support check, not just the
                // connection; on failure mSetupDone stays false.
                listener.onIabSetupFinished(checkBillingSupported());
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // When bindService returns false no binding exists, so the connection is dropped and the
        // listener is told at once; on true it waits for onServiceConnected.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    private IabResult checkBillingSupported() {
        if (mService == null) {
            return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
        }
        try {
            // Only subscription support is checked; a non-zero code is passed on as the result.
            int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_SUBS);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error checking for billing v3 subscription support.");
            }
            mSetupDone = true;
            logDebug("Setup successful.");
            return new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
        }
    }

    /** True when setup has finished and the billing service is connected. */
    public boolean isServiceReady() {
        return mSetupDone && mService != null && !mDisposed;
    }

    /** The owned subscriptions, read now; null when the service is not ready or the query failed. */
    public List<Purchase> getSubscriptions() {
        // Runs on the calling thread without the async flag, so it can run while another operation
        // is in progress.
        if (!isServiceReady()) return null;
        List<Purchase> purchases = new ArrayList<>();
        try {
            // A non-OK code, a remote failure and a parse failure all give null, the same as a
            // service that is not ready.
            if (queryPurchases(ITEM_TYPE_SUBS, purchases) != BILLING_RESPONSE_RESULT_OK) return null;
        } catch (RemoteException | JSONException e) {
            Log.e(TAG, "Failed to query subscriptions: " + e);
            return null;
        }
        return purchases;
    }

    /** Reads the owned items on a background thread and reports them on the main thread. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // The not-ready case reaches the listener at once, on the caller's thread, and no thread
        // starts.
        if (!isServiceReady()) {
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service is not set up."), null);
            return;
        }
        // If another operation is running this throws before any thread starts, and the listener
        // is not called.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                try {
                    // In-app items are read first, then subscriptions; a failure on either stops
                    // the loop.
                    for (String itemType : new String[]{ITEM_TYPE_INAPP, ITEM_TYPE_SUBS}) {
                        List<Purchase> purchases = new ArrayList<>();
                        int response = queryPurchases(itemType, purchases);
                        if (response != BILLING_RESPONSE_RESULT_OK) {
                            result = new IabResult(response, "Error refreshing inventory (querying owned items).");
                            break;
                        }
                        // Inventory keys by SKU, so a later purchase of the same SKU replaces an
                        // earlier one.
                        for (Purchase p : purchases) inventory.addPurchase(p);
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult finalResult = result;
                // On any failure the listener gets a null inventory, never a partial one.
                final Inventory finalInventory = result.isSuccess() ? inventory : null;
                // The flag is cleared on this worker thread before posting, so a new operation may
                // start before the listener runs; a deferred dispose also runs here.
                flagEndAsync();
                // Once disposed, no result is posted and the listener is not called.
                if (!mDisposed) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onQueryInventoryFinished(finalResult, finalInventory);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Appends every owned purchase of itemType to out, page by page: each reply may carry a
     * continuation token that goes into the next getPurchases call until it is null or empty. With
     * tokens "a" then null there are two calls and both pages are appended. A non-OK code on a
     * later page returns that code, and the earlier pages stay in out.
     */
    private int queryPurchases(String itemType, List<Purchase> out) throws RemoteException, JSONException {
        String continueToken = null;
        do {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), itemType, continueToken);
            int response = getResponseCode(owned);
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            // Both lists must be present, and they are taken as pairs by index.
            if (dataList == null || signatureList == null) return IABHELPER_BAD_RESPONSE;
            for (int i = 0; i < dataList.size(); i++) {
                out.add(new Purchase(itemType, dataList.get(i), signatureList.get(i)));
            }
            continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (continueToken != null && !continueToken.isEmpty());
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Asks Google Play for the buy screen of the SKU and starts it for a result; the result comes
     * back through handleActivityResult to the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus,
                                   int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        if (!isServiceReady()) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service is not set up."), null);
            return;
        }
        // Each failure handled below calls flagEndAsync; once the buy screen starts, the flag
        // stays set until handleActivityResult runs.
        flagStartAsync("launchPurchaseFlow");
        try {
            logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
            // extraData travels with the buy request as its developer payload.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, itemType, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Stored before the activity starts, because its result arrives later through
            // handleActivityResult.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mPurchasingItemType = itemType;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Hands the buy screen's result to the purchase listener. Returns false when the result is
     * not for the purchase flow's request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or one that arrives with no purchase pending, is
        // left to the caller. The listener is cleared before it is called, so a repeated result is
        // ignored.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        // The async flag ends here for every outcome, before the listener runs.
        flagEndAsync();
        // RESULT_CANCELED becomes IABHELPER_USER_CANCELLED; any other non-OK result code or
        // missing data becomes IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
        } else if (getResponseCode(data.getExtras()) != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(getResponseCode(data.getExtras()),
                    "Problem purchasing item."), null);
        } else {
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            Purchase purchase = null;
            try {
                // Missing data, a missing signature and unparseable JSON all leave purchase null
                // and end as IABHELPER_BAD_RESPONSE.
                if (purchaseData != null && dataSignature != null) {
                    purchase = new Purchase(mPurchasingItemType, purchaseData, dataSignature);
                }
            } catch (JSONException e) {
                Log.e(TAG, "Failed to parse purchase data: " + e);
            }
            if (purchase == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                        "IAB returned no valid purchase data."), null);
            } else {
                logDebug("Purchase successful: " + purchase.getSku());
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            }
        }
        return true;
    }

    /**
     * A missing bundle or key reads as OK (0). A number of any boxed type goes through intValue,
     * so a Long 7 gives 7, and any other type gives IABHELPER_BAD_RESPONSE.
     */
    private static int getResponseCode(Bundle b) {
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Number) return ((Number) o).intValue();
        return IABHELPER_BAD_RESPONSE;
    }

    /**
     * The check and the set share one synchronized block, so two threads can't both start an
     * operation.
     */
    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        synchronized (this) {
            if (mAsyncInProgress) {
                throw new IabAsyncInProgressException("Can't start async operation (" + operation
                        + ") because another async operation (" + mAsyncOperation + ") is in progress.");
            }
            mAsyncOperation = operation;
            mAsyncInProgress = true;
        }
    }

    /** Ends the running async operation, so that a new one may start. */
    public void flagEndAsync() {
        // The dispose decision is read under the lock, but dispose runs outside it, after the flag
        // is cleared.
        boolean dispose;
        synchronized (this) {
            mAsyncOperation = "";
            mAsyncInProgress = false;
            dispose = mDisposeAfterAsync;
        }
        if (dispose) dispose();
    }

    /** Disposes of the helper now, or when its running async operation ends. */
    public void disposeWhenFinished() {
        synchronized (this) {
            // With an operation running, disposal is left to flagEndAsync, which the inventory
            // worker thread, handleActivityResult and the purchase failure paths call.
            if (mAsyncInProgress) {
                mDisposeAfterAsync = true;
                return;
            }
        }
        dispose();
    }

    private void dispose() {
        logDebug("Disposing.");
        // Clearing mSetupDone and setting mDisposed make isServiceReady false, so later queries
        // and purchases report billing unavailable.
        mSetupDone = false;
        unbind();
        mDisposed = true;
        mPurchaseListener = null;
    }

    /**
     * Unbinding a connection that is not bound throws IllegalArgumentException, which is logged
     * here; both fields are cleared either way.
     */
    private void unbind() {
        if (mServiceConn != null) {
            try {
                mContext.unbindService(mServiceConn);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Billing service was not bound: " + e.getMessage());
            }
        }
        mServiceConn = null;
        mService = null;
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}
