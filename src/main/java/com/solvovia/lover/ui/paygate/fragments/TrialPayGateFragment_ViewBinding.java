package com.solvovia.lover.ui.paygate.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class TrialPayGateFragment_ViewBinding implements Unbinder {
  private TrialPayGateFragment target;

  public TrialPayGateFragment_ViewBinding(TrialPayGateFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.changeableText = Utils.findRequiredViewAsType(source, R.id.changeableText, "field 'changeableText'", TextView.class);
    target.buyBtn = Utils.findRequiredViewAsType(source, R.id.buyBtn, "field 'buyBtn'", Button.class);
    target.termsButton = Utils.findRequiredViewAsType(source, R.id.termsBtn, "field 'termsButton'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    TrialPayGateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.changeableText = null;
    target.buyBtn = null;
    target.termsButton = null;
    target.title = null;
  }
}
