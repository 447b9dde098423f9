/*
 * A response holding the subscription bundles on sale; the field has no setter, so it stays null
 * unless something outside this class sets it.
 */
package io.privivex.model.responses;

import io.privivex.model.dto.SubscriptionBundle;

import java.util.List;

/**
 * The subscription bundles on sale.
 */
public class PurchasesAvailableRESP {

    private List<SubscriptionBundle> subscriptionBundles;

    public List<SubscriptionBundle> getSubscriptionBundles() {
        return subscriptionBundles;
    }
}
