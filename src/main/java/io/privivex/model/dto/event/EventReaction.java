package io.privivex.model.dto.event;

import io.privivex.model.dto.Relation;

/**
 * A reaction of another user to the current user.
 */
public class EventReaction {

    private String userId;
    private Relation relation;

    public String getUserId() {
        return userId;
    }

    public Relation getRelation() {
        return relation;
    }
}
