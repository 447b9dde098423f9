/*
 * Binds the view fields of UsersBaseFragment to views found under an inflated layout, and later
 * clears them. The constructor looks up each id beneath the source view and casts it to the
 * field's type; unbind sets every field and the stored target back to null. A binder must be
 * constructed before unbind is called, and unbind may succeed only once per instance.
 */
package com.solvovia.lover.ui._main.users.feed_likes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;
import com.solvovia.lover.custom.view.PureToggleButton;

public class UsersBaseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks that the bindings are already cleared.
   */
  private UsersBaseFragment target;

  @UiThread
  public UsersBaseFragment_ViewBinding(UsersBaseFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws an exception whose message names the field when
    // the id is absent from source or the view has another type, so the layout must contain all
    // twelve ids.
    target.usersRecyclerView = Utils.findRequiredViewAsType(source, R.id.usersRecyclerView, "field 'usersRecyclerView'", RecyclerView.class);
    target.notVeryCool = Utils.findRequiredViewAsType(source, R.id.searchNotVeryCool, "field 'notVeryCool'", RelativeLayout.class);
    target.nobodyLeft = Utils.findRequiredViewAsType(source, R.id.searchNobodyLeft, "field 'nobodyLeft'", RelativeLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.searchProgressScreen, "field 'loading'", RelativeLayout.class);
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.searchAppBar, "field 'mSearchBar'", AppBarLayout.class);
    target.mToggleButton = Utils.findRequiredViewAsType(source, R.id.searchToggleBtn, "field 'mToggleButton'", PureToggleButton.class);
    target.toolbarTitleContainer = Utils.findRequiredViewAsType(source, R.id.toolbarTitleContainer, "field 'toolbarTitleContainer'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.searchProgress, "field 'searchProgress'", ProgressBar.class);
    target.searchProgress3 = Utils.findRequiredViewAsType(source, R.id.searchProgress3, "field 'searchProgress3'", ProgressBar.class);
    target.toggleDescription = Utils.findRequiredViewAsType(source, R.id.searchToggleDescriptionTxt, "field 'toggleDescription'", TextView.class);
    target.nobodyYetText = Utils.findRequiredViewAsType(source, R.id.nobodyYet, "field 'nobodyYetText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsersBaseFragment target = this.target;
    // A second unbind fails here, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binder no longer holds the fragment once unbinding
    // starts.
    this.target = null;

    // Drops the fragment's references to the old view hierarchy; any use of these fields
    // afterwards throws NullPointerException until views are bound again.
    target.usersRecyclerView = null;
    target.notVeryCool = null;
    target.nobodyLeft = null;
    target.loading = null;
    target.mSearchBar = null;
    target.mToggleButton = null;
    target.toolbarTitleContainer = null;
    target.toolbar = null;
    target.searchProgress = null;
    target.searchProgress3 = null;
    target.toggleDescription = null;
    target.nobodyYetText = null;
  }
}
