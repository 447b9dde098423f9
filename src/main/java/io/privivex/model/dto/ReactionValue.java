/*
 * Wraps one string value; nothing in this class assigns it.
 */
package io.privivex.model.dto;

public class ReactionValue {

    private String value;

    public String getValue() {
        return value;
    }
}
