// Stand-in for the backend SDK's purchases API: the products on sale, the store receipts of the
// user's purchases and the purchases on record.
package io.privivex.sdk;

import io.privivex.model.general.SoulResponse;
import io.privivex.model.requests.AddReceiptREQ;
import io.privivex.model.responses.PurchaseDoneRESP;
import io.privivex.model.responses.PurchasesAvailableRESP;

import rx.Observable;

public class SoulPurchases {

    private final PriviVex sdk;

    SoulPurchases(PriviVex sdk) {
        this.sdk = sdk;
    }

    /** HTTP 406 for a receipt of no product on sale. */
    public Observable<SoulResponse<PurchaseDoneRESP>> addPurchaseReceipt(AddReceiptREQ receipt) {
        return sdk.request("POST /purchases", true, PurchaseDoneRESP.class, (server, me) -> server.addReceipt(me, receipt));
    }

    public Observable<SoulResponse<PurchasesAvailableRESP>> getProductsList() {
        return sdk.request("GET /products", true, PurchasesAvailableRESP.class, (server, me) -> server.products(me));
    }

    public Observable<SoulResponse<PurchaseDoneRESP>> getMyPurchasesList() {
        return sdk.request("GET /purchases", true, PurchaseDoneRESP.class, (server, me) -> server.purchases(me));
    }
}
