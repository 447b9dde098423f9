/*
 * Binds seventeen views of the inflated search layout into the SearchFragment_ fields of the same
 * names, looking each one up by id and checking its type, and unbind later nulls every one of
 * them. Each field bound in the constructor must also be cleared in unbind. Every @BindView field
 * in the fragment needs a matching lookup here, or it stays null.
 */
package com.solvovia.lover.ui._main.users.search_old;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;
import com.solvovia.lover.custom.view.PureToggleButton;

public class SearchFragment__ViewBinding implements Unbinder {
  private SearchFragment_ target;

  public SearchFragment__ViewBinding(SearchFragment_ target, View source) {
    // The target is kept only so that unbind can reach the fragment's fields later.
    this.target = target;

    // findRequiredViewAsType fails at bind time when the id is absent from source or the view is
    // not of the given class; the quoted text names the field in that failure message.
    target.usersRecyclerView = Utils.findRequiredViewAsType(source, R.id.usersRecyclerView, "field 'usersRecyclerView'", RecyclerView.class);
    target.nosoul = Utils.findRequiredViewAsType(source, R.id.nosoul, "field 'nosoul'", RelativeLayout.class);
    target.notVeryCool = Utils.findRequiredViewAsType(source, R.id.searchNotVeryCool, "field 'notVeryCool'", RelativeLayout.class);
    target.nobodyLeft = Utils.findRequiredViewAsType(source, R.id.searchNobodyLeft, "field 'nobodyLeft'", RelativeLayout.class);
    target.requestExpired = Utils.findRequiredViewAsType(source, R.id.searchRequestExpired, "field 'requestExpired'", RelativeLayout.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchAppBar, "field 'searchBar'", AppBarLayout.class);
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.searchToggleBtn, "field 'toggleButton'", PureToggleButton.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.searchProgressScreen, "field 'loading'", RelativeLayout.class);
    target.requestNewSearchBtn = Utils.findRequiredViewAsType(source, R.id.searchRequestNewSearch, "field 'requestNewSearchBtn'", Button.class);
    target.noOneBtn = Utils.findRequiredViewAsType(source, R.id.noOneBtn, "field 'noOneBtn'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.searchTitleTxt, "field 'title'", TextView.class);
    target.toggleDescription = Utils.findRequiredViewAsType(source, R.id.searchToggleDescriptionTxt, "field 'toggleDescription'", TextView.class);
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.searchProgress, "field 'searchProgress'", ProgressBar.class);
    target.searchProgress2 = Utils.findRequiredViewAsType(source, R.id.searchProgress2, "field 'searchProgress2'", ProgressBar.class);
    target.searchProgress3 = Utils.findRequiredViewAsType(source, R.id.searchProgress3, "field 'searchProgress3'", ProgressBar.class);
    // The lookups are independent of each other, so the order here, including
    // toolbarTitleContainer before toolbar, does not matter.
    target.toolbarTitleContainer = Utils.findRequiredViewAsType(source, R.id.toolbarTitleContainer, "field 'toolbarTitleContainer'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SearchFragment_ target = this.target;
    // A second unbind throws rather than silently doing nothing, because target was cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the view references, so fragment code that reads these fields
    // after unbind sees null.
    target.usersRecyclerView = null;
    target.nosoul = null;
    target.notVeryCool = null;
    target.nobodyLeft = null;
    target.requestExpired = null;
    target.searchBar = null;
    target.toggleButton = null;
    target.loading = null;
    target.requestNewSearchBtn = null;
    target.noOneBtn = null;
    target.title = null;
    target.toggleDescription = null;
    target.searchProgress = null;
    target.searchProgress2 = null;
    target.searchProgress3 = null;
    target.toolbarTitleContainer = null;
    target.toolbar = null;
  }
}
