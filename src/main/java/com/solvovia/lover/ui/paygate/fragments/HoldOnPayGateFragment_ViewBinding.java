package com.solvovia.lover.ui.paygate.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class HoldOnPayGateFragment_ViewBinding implements Unbinder {
  private HoldOnPayGateFragment target;

  public HoldOnPayGateFragment_ViewBinding(HoldOnPayGateFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.changeableText = Utils.findRequiredViewAsType(source, R.id.changeableText, "field 'changeableText'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", Button.class);
    target.noBtn = Utils.findRequiredViewAsType(source, R.id.noBtn, "field 'noBtn'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    HoldOnPayGateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.changeableText = null;
    target.okBtn = null;
    target.noBtn = null;
    target.title = null;
  }
}
