/*
 * Binds the user card's views from an inflated layout into the fields of a UserViewHolder_, and
 * clears them again. The constructor first lets LoadingViewHolder__ViewBinding bind the fields it
 * handles, then looks up each card view by id with ButterKnife's Utils.findRequiredViewAsType,
 * which throws if a view is absent. unbind() reverses this and may run only once per binding.
 */
package com.solvovia.lover.ui._main.users.adapter;

import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvovia.lover.R;

import me.relex.circleindicator.CircleIndicator;

public class UserViewHolder__ViewBinding extends LoadingViewHolder__ViewBinding {
  /**
   * Kept so that unbind() clears the same holder; once unbound it is null, which marks the binding
   * as spent.
   */
  private UserViewHolder_ target;

  public UserViewHolder__ViewBinding(UserViewHolder_ target, View source) {
    // The superclass binding runs first, and this constructor then adds the card views on top of
    // it.
    super(target, source);

    this.target = target;

    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.cardContainer, "field 'cardContainer'", PercentRelativeLayout.class);
    target.screenshotContainer = Utils.findRequiredViewAsType(source, R.id.screenshotContainer, "field 'screenshotContainer'", FrameLayout.class);
    target.icHeart = Utils.findRequiredViewAsType(source, R.id.icHeart, "field 'icHeart'", ImageView.class);
    target.icHeartHidden = Utils.findRequiredViewAsType(source, R.id.icHeartHidden, "field 'icHeartHidden'", ImageView.class);
    // Field names and view ids differ from here on (pager comes from searchUserViewPager), so
    // renaming either side means changing this mapping too.
    target.pager = Utils.findRequiredViewAsType(source, R.id.searchUserViewPager, "field 'pager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.searchUserPagerIndicator, "field 'indicator'", CircleIndicator.class);
    target.likeBtn = Utils.findRequiredViewAsType(source, R.id.searchUserViewLikeBtn, "field 'likeBtn'", AppCompatImageButton.class);
    target.startChatBtn = Utils.findRequiredViewAsType(source, R.id.searchUserViewStartChatBtn, "field 'startChatBtn'", ImageView.class);
    target.dislikeBtn = Utils.findRequiredViewAsType(source, R.id.searchUserViewDislikeBtn, "field 'dislikeBtn'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.searchUserViewProgressBar, "field 'progress'", ProgressBar.class);
    target.reportButton = Utils.findRequiredViewAsType(source, R.id.reportButtonContainer, "field 'reportButton'", RelativeLayout.class);
    target.likedText = Utils.findRequiredViewAsType(source, R.id.searchUserWantsToMeetTxt, "field 'likedText'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.searchUserDistanceTxt, "field 'distance'", TextView.class);
  }

  @Override
  public void unbind() {
    UserViewHolder_ target = this.target;
    // A second unbind() call finds target already null and throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardContainer = null;
    target.screenshotContainer = null;
    target.icHeart = null;
    target.icHeartHidden = null;
    target.pager = null;
    target.indicator = null;
    target.likeBtn = null;
    target.startChatBtn = null;
    target.dislikeBtn = null;
    target.progress = null;
    target.reportButton = null;
    target.likedText = null;
    target.distance = null;

    // This class's fields are cleared before the superclass runs, the reverse of the constructor's
    // order.
    super.unbind();
  }
}
