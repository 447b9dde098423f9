/*
 * Wraps the SDK's purchases API for billing screens. addPurchaseReceipt hands the SDK's receipt
 * stream back to the caller, while the two list methods subscribe on their own and report through
 * callbacks. Each server response goes to an overload of proceedServerResponse, chosen by the
 * callback type, which routes an error description, a usable payload or an unknown failure to the
 * matching callback. Available bundles are converted to Subscription models before the success
 * callback runs. Stream errors reach the fail callback with the throwable's message.
 */
package io.privivex.kit.businesslogic.interactors;

import android.util.Log;

import io.privivex.kit.businesslogic.model.Subscription;
import io.privivex.model.dto.SubscriptionBundle;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.requests.AddReceiptREQ;
import io.privivex.model.responses.PurchaseDoneRESP;
import io.privivex.model.responses.PurchasesAvailableRESP;
import io.privivex.sdk.PriviVex;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class BillingInteractor {

    public static final String TAG = BillingInteractor.class.getSimpleName();

    private PriviVex priviVex;

    @Inject
    public BillingInteractor(PriviVex priviVex) {
        this.priviVex = priviVex;
    }

    public Observable<SoulResponse<PurchaseDoneRESP>> addPurchaseReceipt(String purchaseToken, String signature, String productId) {
        return priviVex.getPurchases().addPurchaseReceipt(new AddReceiptREQ(purchaseToken, signature, productId));
    }

    public void getProductList(AvailableProductsCallback s, ProductListFailCallback f) {
        priviVex.getPurchases()
                .getProductsList()
                .subscribe(r -> proceedServerResponse(r, s, f), e -> {
                    // The throwable's message is passed as is and may be null.
                    f.onError(e.getMessage());
                });
    }

    public void getMyPurchasesList(MyProductsCallback s, ProductListFailCallback f) {
        priviVex.getPurchases()
                .getMyPurchasesList()
                .subscribe(r -> proceedServerResponse(r, s, f), e -> {
                    f.onError(e.getMessage());
                });
    }

    /**
     * Selected when the success callback is a MyProductsCallback. The error field is checked
     * first, so a response carrying both an error and items goes to fail; a response with no items
     * also fails.
     */
    private void proceedServerResponse(SoulResponse<PurchaseDoneRESP> response, MyProductsCallback success, ProductListFailCallback fail) {
        if (response.getError() != null) {
            Log.e(TAG, "getProductList error: " + response.getError().getDescription());
            fail.onError(response.getError().getDescription());
        } else if (response.getResponse() != null && response.getResponse().getItems() != null) {
            success.onResult(response.getResponse().getItems());
        } else {
            Log.e(TAG, "getProductList Error: UNKNOWN");
            fail.onError(" UNKNOWN");
        }
    }

    /**
     * Selected for AvailableProductsCallback; a non-error payload is handed to convert rather than
     * passed on directly.
     */
    private void proceedServerResponse(SoulResponse<PurchasesAvailableRESP> response, AvailableProductsCallback success, ProductListFailCallback fail) {
        if (response.getError() != null) {
            Log.e(TAG, "getProductList error: " + response.getError().getDescription());
            fail.onError(response.getError().getDescription());
        } else if (response.getResponse() != null) {
            convert(response.getResponse().getSubscriptionBundles(), success, fail);
        } else {
            Log.e(TAG, "getProductList Error: UNKNOWN");
            fail.onError(" UNKNOWN");
        }
    }

    /**
     * Maps each bundle to a Subscription in list order, so two bundles give two subscriptions. An
     * empty list goes to fail with "Empty product list", and a null list triggers neither
     * callback.
     */
    private void convert(List<SubscriptionBundle> availableSubscriptions, AvailableProductsCallback success, ProductListFailCallback fail) {
        if (availableSubscriptions != null) {
            List<Subscription> subscriptions = new ArrayList<>();
            for (SubscriptionBundle bundle : availableSubscriptions) {
                subscriptions.add(new Subscription(bundle.getBundleName(), bundle.isHasTrial(), bundle.getPurchaseCount()));
            }

            if (subscriptions.isEmpty())
                fail.onError("Empty product list");
            else
                success.onResult(subscriptions);
        }
    }

    /**
     * Receives either the server's error description or a fixed message.
     */
    public interface ProductListFailCallback {
        void onError(String message);
    }

    public interface AvailableProductsCallback {
        void onResult(List<Subscription> subscriptions);
    }

    /**
     * Receives the server's items unconverted.
     */
    public interface MyProductsCallback {
        void onResult(List<Object> items);
    }
}
