/*
 * Binds the two buttons from the fragment's inflated view into its start and end fields, and
 * clears them again on unbind.
 */
package com.solvovia.lover.ui.test;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class TestFragment_ViewBinding implements Unbinder {
  private TestFragment target;

  public TestFragment_ViewBinding(TestFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a Button, naming the field in the message.
    target.start = Utils.findRequiredViewAsType(source, R.id.testStartPolling, "field 'start'", Button.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.testEndPolling, "field 'end'", Button.class);
  }

  @Override
  public void unbind() {
    TestFragment target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.start = null;
    target.end = null;
  }
}
