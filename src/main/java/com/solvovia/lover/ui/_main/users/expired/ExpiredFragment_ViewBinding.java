/*
 * ButterKnife binding that fills ExpiredFragment's header text and request button from the
 * inflated view by id, and nulls them on unbind(). findRequiredViewAsType throws if either view is
 * absent.
 */
package com.solvovia.lover.ui._main.users.expired;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class ExpiredFragment_ViewBinding implements Unbinder {
  private ExpiredFragment target;

  public ExpiredFragment_ViewBinding(ExpiredFragment target, View source) {
    this.target = target;

    target.headerTextview = Utils.findRequiredViewAsType(source, R.id.headerText, "field 'headerTextview'", TextView.class);
    target.mRequestButton = Utils.findRequiredViewAsType(source, R.id.searchRequestNewSearch, "field 'mRequestButton'", Button.class);
  }

  @Override
  public void unbind() {
    ExpiredFragment target = this.target;
    // The binding is single-use: a second unbind() throws because target was nulled the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTextview = null;
    target.mRequestButton = null;
  }
}
