/*
 * Wraps one status string, set only through the constructor.
 */
package io.privivex.model.dto;

public class MyStatus {
    private String myStatus;

    public MyStatus(String myStatus) {
        this.myStatus = myStatus;
    }
}
