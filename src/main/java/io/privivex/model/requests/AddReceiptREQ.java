package io.privivex.model.requests;

/**
 * A store receipt of a purchase: its token, signature and the product bought.
 */
public class AddReceiptREQ {

    private String purchaseToken;
    private String signature;
    private String productId;

    public AddReceiptREQ(String purchaseToken, String signature, String productId) {
        this.purchaseToken = purchaseToken;
        this.signature = signature;
        this.productId = productId;
    }
}
