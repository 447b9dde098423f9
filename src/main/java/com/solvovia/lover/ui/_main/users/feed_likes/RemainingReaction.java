/*
 * Value holder for one reaction: its type, the user it targets, and an optional reason and
 * comment.
 */
package com.solvovia.lover.ui._main.users.feed_likes;

import com.solvovia.lover.model.UserUI;

public class RemainingReaction {
    public String reactionType;
    public UserUI userUI;
    public String reason;
    public String comment;

    public RemainingReaction(String reactionType, UserUI userUI, String reason, String comment) {
        this.reactionType = reactionType;
        this.userUI = userUI;
        this.reason = reason;
        this.comment = comment;
    }

    /**
     * Leaves reason and comment null, so anything reading them must allow for their absence.
     */
    public RemainingReaction(String reactionType, UserUI userUI) {
        this.reactionType = reactionType;
        this.userUI = userUI;
    }
}
