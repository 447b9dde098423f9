/*
 * Binds the loading holder's progress bar by id and releases it on unbind.
 */
package com.solvovia.lover.ui._main.users.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

/**
 * Base binding of the user list holders; UserViewHolder__ViewBinding extends it.
 */
public class LoadingViewHolder__ViewBinding implements Unbinder {
  private LoadingViewHolder_ target;

  @UiThread
  public LoadingViewHolder__ViewBinding(LoadingViewHolder_ target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.searchUserViewProgressBar, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingViewHolder_ target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
  }
}
