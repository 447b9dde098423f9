/*
 * ButterKnife binding that looks up the header text and two buttons in the inflated view and
 * stores them in IntroFragment's fields, then clears them on unbind.
 */
package com.solvovia.lover.ui.authorization.intro;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from the layout or the view is not of the
    // requested class.
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", Button.class);
    target.termsBtn = Utils.findRequiredViewAsType(source, R.id.termsBtn, "field 'termsBtn'", TextView.class);
    target.headerTextview = Utils.findRequiredViewAsType(source, R.id.headerText, "field 'headerTextview'", TextView.class);
  }

  @Override
  public void unbind() {
    IntroFragment target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.termsBtn = null;
    target.headerTextview = null;
  }
}
