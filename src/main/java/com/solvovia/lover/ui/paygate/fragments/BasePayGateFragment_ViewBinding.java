package com.solvovia.lover.ui.paygate.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class BasePayGateFragment_ViewBinding implements Unbinder {
  private BasePayGateFragment target;

  public BasePayGateFragment_ViewBinding(BasePayGateFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.weekBtn = Utils.findRequiredViewAsType(source, R.id.weekBtn, "field 'weekBtn'", TextView.class);
    target.monthBtn = Utils.findRequiredViewAsType(source, R.id.monthBtn, "field 'monthBtn'", TextView.class);
    target.yearBtn = Utils.findRequiredViewAsType(source, R.id.yearBtn, "field 'yearBtn'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    BasePayGateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.weekBtn = null;
    target.monthBtn = null;
    target.yearBtn = null;
    target.title = null;
  }
}
