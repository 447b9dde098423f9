package com.solvovia.lover.ui._main.users.search_old;

import android.widget.ImageView;

/**
 * Receives a reaction type for a user id, and animates an image of a card.
 */
public interface ReactionHandler {
    void handleReaction(String reactionType, String userId);
    void animateCard(ImageView cardImage);
}
