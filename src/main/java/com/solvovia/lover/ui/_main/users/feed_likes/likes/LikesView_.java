/*
 * Names the view contract LikesPresenter_ drives, adding nothing to UsersView.
 */
package com.solvovia.lover.ui._main.users.feed_likes.likes;

import com.solvovia.lover.ui._main.users.feed_likes.UsersView;

public interface LikesView_ extends UsersView {
}
