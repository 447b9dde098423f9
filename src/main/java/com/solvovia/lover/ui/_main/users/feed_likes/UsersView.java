/*
 * Contract a user list screen implements so a presenter can drive it: replacing or appending
 * users, removing one, reporting loading and new-like counts, updating reactions, and moving to
 * payment, ban or chat screens.
 */
package com.solvovia.lover.ui._main.users.feed_likes;

import android.widget.ImageView;

import com.solvovia.lover.model.UserUI;

import io.privivex.model.dto.event.EventReaction;

import java.util.List;

public interface UsersView {
    void setAdapterList(List<UserUI> usersSearchResultUIList);

    void showReportDialog(UserUI userUI);

    void removeUser(UserUI user);

    void updateAdapterList(List<UserUI> resultUIList);

    void showToggleLikes(int count);

    void clearListOfUsers();

    void paymentRequired();

    void setLoadingResults(boolean show);

    void showBanned();

    void updateReactions(List<EventReaction> reactions);

    void animateCard(ImageView imageView);

    void startChat(String matchId);
}
