/*
 * Binds the gender screen's radio buttons, their group, the next button, the progress bar and the
 * title to their ids, and nulls them on unbind.
 */
package com.solvovia.lover.ui.authorization.gender;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class GenderFragment_ViewBinding implements Unbinder {
  private GenderFragment target;

  public GenderFragment_ViewBinding(GenderFragment target, View source) {
    this.target = target;

    target.radioBoy = Utils.findRequiredViewAsType(source, R.id.radioBoy, "field 'radioBoy'", RadioButton.class);
    target.radioGirl = Utils.findRequiredViewAsType(source, R.id.radioGirl, "field 'radioGirl'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The header field is bound to the provideGenderTitle id, so renaming either one alone breaks
    // binding.
    target.headerTextview = Utils.findRequiredViewAsType(source, R.id.provideGenderTitle, "field 'headerTextview'", TextView.class);
  }

  @Override
  public void unbind() {
    GenderFragment target = this.target;
    // A repeated unbind throws, since the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected after the fragment's view is destroyed.
    target.radioBoy = null;
    target.radioGirl = null;
    target.radioGroup = null;
    target.nextBtn = null;
    target.progressBar = null;
    target.headerTextview = null;
  }
}
