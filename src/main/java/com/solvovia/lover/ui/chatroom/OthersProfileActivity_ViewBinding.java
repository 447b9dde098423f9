package com.solvovia.lover.ui.chatroom;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class OthersProfileActivity_ViewBinding implements Unbinder {
  private OthersProfileActivity target;

  public OthersProfileActivity_ViewBinding(OthersProfileActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  public void unbind() {
    OthersProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
