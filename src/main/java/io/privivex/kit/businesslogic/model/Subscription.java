/*
 * Value holder for a subscription: the sku, trial flag and purchase count are fixed by the
 * constructor, while price and validity are set afterwards.
 */
package io.privivex.kit.businesslogic.model;

/**
 * Subscription model
 */

public class Subscription {
    private String sku;
    /**
     * Null until setPrice is called.
     */
    private String price;
    /**
     * Starts true; only setValid changes it.
     */
    private boolean valid = true;
    private boolean trial;
    private int purchaseCount;

    public Subscription(String sku, boolean isTrial, int purchaseCount) {
        this.sku = sku;
        this.trial = isTrial;
        this.purchaseCount = purchaseCount;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isTrial() {
        return trial;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getPurchaseCount() {
        return purchaseCount;
    }
}
