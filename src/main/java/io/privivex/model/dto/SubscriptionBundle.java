/*
 * Bundle data with a name, a trial flag and a purchase count. products starts as an empty list and
 * has no getter here.
 */
package io.privivex.model.dto;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionBundle {

    private String bundleName;
    private boolean hasTrial;
    private int purchaseCount;
    private List<Object> products = new ArrayList<Object>();

    public String getBundleName() {
        return bundleName;
    }

    public boolean isHasTrial() {
        return hasTrial;
    }

    public int getPurchaseCount() {
        return purchaseCount;
    }

}
