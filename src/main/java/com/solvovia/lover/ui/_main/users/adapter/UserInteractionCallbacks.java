/*
 * Lets the list adapter hand reactions, card animations and viewed-like marks to its host.
 */
package com.solvovia.lover.ui._main.users.adapter;

import android.widget.ImageView;

import com.solvovia.lover.model.UserUI;

public interface UserInteractionCallbacks {

    void sendReaction(String reaction, UserUI user);

    void animateCard(ImageView cardImage);

    void setLikeViewed(String userId);
}
