/*
 * Binds the phone screen's country code, number field, buttons, progress bar and header to their
 * ids, and nulls them on unbind.
 */
package com.solvovia.lover.ui.authorization.phone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class PhoneFragment_ViewBinding implements Unbinder {
  private PhoneFragment target;

  public PhoneFragment_ViewBinding(PhoneFragment target, View source) {
    this.target = target;

    target.countryCode = Utils.findRequiredViewAsType(source, R.id.countryCode, "field 'countryCode'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", Button.class);
    // backBtn is an ImageView in the layout, not a Button, so the lookup type must stay ImageView.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The field name headerTextview and the id headerTextView differ in case; the id is the one
    // the layout must contain.
    target.headerTextview = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextview'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneFragment target = this.target;
    // A repeated unbind throws, and the target is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryCode = null;
    target.editText = null;
    target.nextBtn = null;
    target.backBtn = null;
    target.progressBar = null;
    target.headerTextview = null;
  }
}
