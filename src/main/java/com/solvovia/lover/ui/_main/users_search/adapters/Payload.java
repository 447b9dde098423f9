/*
 * Public mutable pair of a string key and an untyped value.
 */
package com.solvovia.lover.ui._main.users_search.adapters;

public class Payload {
    public String key;
    public Object value;

    public Payload(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
