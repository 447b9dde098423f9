/*
 * Groups two Relation objects: one for reactions sent by me and one for reactions received from
 * the user.
 */
package io.privivex.model.dto;

public class Reactions {

    private Relation sentByMe;
    private Relation receivedFromUser;

    public Relation getSentByMe() {
        return sentByMe;
    }

    public Relation getReceivedFromUser() {
        return receivedFromUser;
    }
}
