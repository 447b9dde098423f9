package com.solvovia.lover.util.billing_util;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by SKU, as read from Google Play by IabHelper.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /** The purchase of the given SKU, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }

    @Override
    public String toString() {
        return "Inventory" + mPurchaseMap.keySet();
    }
}
