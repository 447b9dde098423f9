/*
 * Binds the activity's animation container and space fields to their views in a given root, and
 * clears them again on unbind. Both lookups are required, so a missing id or a wrong view type
 * fails at bind time.
 */
package com.solvovia.lover.ui._main.activity;

import android.support.v4.widget.Space;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class MainActivity__ViewBinding implements Unbinder {
  private MainActivity_ target;

  public MainActivity__ViewBinding(MainActivity_ target, View source) {
    this.target = target;

    target.animationsContainer = Utils.findRequiredViewAsType(source, R.id.animationContainer, "field 'animationsContainer'", LinearLayout.class);
    target.spaceView = Utils.findRequiredViewAsType(source, R.id.spaceView, "field 'spaceView'", Space.class);
  }

  @Override
  public void unbind() {
    MainActivity_ target = this.target;
    // A second unbind throws, because the target reference is cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationsContainer = null;
    target.spaceView = null;
  }
}
