/*
 * Feed-screen view contract, adding nothing to UsersView.
 */
package com.solvovia.lover.ui._main.users.feed_likes.feed;

import com.solvovia.lover.ui._main.users.feed_likes.UsersView;

public interface FeedView extends UsersView {

}
