/*
 * Carries a long value named mills, set only through the constructor.
 */
package com.solvovia.lover.model.events;

public class LeftTimeEvent {

    private long mills;

    public LeftTimeEvent(long mills) {
        this.mills = mills;
    }
}
