package io.privivex.model.responses;

import java.util.List;

/**
 * The user's purchases on record, as plain JSON objects.
 */
public class PurchaseDoneRESP {

    private List<Object> items;

    public List<Object> getItems() {
        return items;
    }
}
