/*
 * Callbacks through which the presenter updates the profile screen and reports chat deletion.
 */
package com.solvovia.lover.ui.chatroom.others;

import com.solvovia.lover.model.UserUI;

public interface OthersProfileView {
    void showLoading();

    void setUser(UserUI user);

    void setTime(double time);

    void chatDeleted(String removedChannelName);
}
