/*
 * Stand-in for Google Play's in-app billing service (version 3), the service of the Play Store app
 * (package com.android.vending) that IabHelper and PayGateService bind with the action
 * com.android.vending.billing.InAppBillingService.BIND.
 *
 * It answers unpaid: billing is supported, nothing is owned, each SKU asked for has details (its
 * price is the number in its name, in US dollars; a SKU without one is not on sale), and getBuyIntent
 * answers BILLING_RESPONSE_RESULT_USER_CANCELED, so a purchase never goes through.
 * Only test code may make it pay, with payForTests = true: then getBuyIntent records the purchase and
 * gives a buy screen whose result (also lastBuyResult()) carries INAPP_PURCHASE_DATA and
 * INAPP_DATA_SIGNATURE, and getPurchases reports what was bought (or given with ownForTests).
 * Production code never sets payForTests.
 *
 * The host binds another app's service only when told: under Robolectric, before the app binds,
 * shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
 *         InAppBillingStandInService.bindIntent(), InAppBillingStandInService.component(),
 *         InAppBillingStandInService.binderFor(application));
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InAppBillingStandInService extends Service {

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final Pattern PRICE_IN_NAME = Pattern.compile("\\d+\\.\\d\\d");

    /** Test code only: true makes purchases go through. Production code never sets it. */
    public static volatile boolean payForTests;

    private static final List<String[]> owned = new ArrayList<>(); // {type, sku, purchaseTime, token, payload}
    private static Intent lastBuyResult;

    public static Intent bindIntent() {
        return new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    }

    public static ComponentName component() {
        return new ComponentName("com.android.vending", InAppBillingStandInService.class.getName());
    }

    public static IBinder binderFor(Context context) {
        return new BillingBinder(context.getApplicationContext());
    }

    /** Test code only: the user owns this subscription (reported while payForTests is true). */
    public static synchronized void ownForTests(String sku) {
        owned.add(new String[]{"subs", sku, String.valueOf(System.currentTimeMillis()), UUID.randomUUID().toString(), ""});
    }

    /** Test code only: the result data of the last paid buy screen, for the activity's onActivityResult. */
    public static synchronized Intent lastBuyResult() {
        return lastBuyResult;
    }

    /** Test code only: back to unpaid, nothing owned. */
    public static synchronized void reset() {
        payForTests = false;
        owned.clear();
        lastBuyResult = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binderFor(this);
    }

    private static String purchaseJson(String packageName, String[] p) throws JSONException {
        return new JSONObject()
                .put("orderId", "GPA.STAND-IN." + p[3].substring(0, 8))
                .put("packageName", packageName)
                .put("productId", p[1])
                .put("purchaseTime", Long.parseLong(p[2]))
                .put("purchaseState", 0)
                .put("developerPayload", p[4])
                .put("purchaseToken", p[3])
                .put("autoRenewing", "subs".equals(p[0]))
                .toString();
    }

    private static String signature(String token) {
        return "stand-in-signature:" + token;
    }

    private static Bundle response(int code) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        return b;
    }

    private static class BillingBinder extends IInAppBillingService.Stub {
        private final Context context;

        BillingBinder(Context context) {
            this.context = context;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return RESULT_OK;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
            try {
                for (String sku : skus == null ? new ArrayList<String>() : skus) {
                    Matcher m = PRICE_IN_NAME.matcher(sku);
                    if (!m.find()) continue;
                    details.add(new JSONObject()
                            .put("productId", sku)
                            .put("type", type)
                            .put("price", "$" + m.group())
                            .put("price_amount_micros", new BigDecimal(m.group()).movePointRight(6).longValue())
                            .put("price_currency_code", "USD")
                            .toString());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Bundle b = response(RESULT_OK);
            b.putStringArrayList("DETAILS_LIST", details);
            return b;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            if (!payForTests) return response(RESULT_USER_CANCELED);
            String[] p = {type, sku, String.valueOf(System.currentTimeMillis()), UUID.randomUUID().toString(),
                    developerPayload == null ? "" : developerPayload};
            Intent result = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
            try {
                result.putExtra("RESPONSE_CODE", RESULT_OK)
                        .putExtra("INAPP_PURCHASE_DATA", purchaseJson(packageName, p))
                        .putExtra("INAPP_DATA_SIGNATURE", signature(p[3]));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            synchronized (InAppBillingStandInService.class) {
                owned.add(p);
                lastBuyResult = result;
            }
            Bundle b = response(RESULT_OK);
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, result,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            return b;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            ArrayList<String> skus = new ArrayList<>();
            synchronized (InAppBillingStandInService.class) {
                for (String[] p : payForTests ? owned : new ArrayList<String[]>()) {
                    if (!p[0].equals(type)) continue;
                    try {
                        data.add(purchaseJson(packageName, p));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    signatures.add(signature(p[3]));
                    skus.add(p[1]);
                }
            }
            Bundle b = response(RESULT_OK);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return b;
        }
    }
}
