/*
 * Binds the header TextView and the button of the inflated layout into the fragment's fields, and
 * unbind later nulls them so the fragment stops referencing those views.
 */
package com.solvovia.lover.ui._main.users.no_soul;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class NoSoulFragment_ViewBinding implements Unbinder {
  private NoSoulFragment target;

  public NoSoulFragment_ViewBinding(NoSoulFragment target, View source) {
    this.target = target;

    target.headerTextview = Utils.findRequiredViewAsType(source, R.id.headerText, "field 'headerTextview'", TextView.class);
    target.noOneBtn = Utils.findRequiredViewAsType(source, R.id.noOneBtn, "field 'noOneBtn'", Button.class);
  }

  @Override
  public void unbind() {
    NoSoulFragment target = this.target;
    // unbind works only once, because the target is cleared on the first call; a second call
    // throws instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTextview = null;
    target.noOneBtn = null;
  }
}
