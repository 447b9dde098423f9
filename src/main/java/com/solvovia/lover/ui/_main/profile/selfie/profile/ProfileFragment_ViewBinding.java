/*
 * Binds the profile fragment's view fields to views found by id under the given root, and nulls
 * them again on unbind.
 */
package com.solvovia.lover.ui._main.profile.selfie.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Each lookup fails at bind time if the id is missing or the view has another type, and the
   * quoted field name appears in the error.
   */
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", ImageView.class);
    target.placeholder = Utils.findRequiredViewAsType(source, R.id.placeholder, "field 'placeholder'", ImageView.class);
    target.imgLay = Utils.findRequiredViewAsType(source, R.id.imgLay, "field 'imgLay'", RelativeLayout.class);
    target.lookingText = Utils.findRequiredViewAsType(source, R.id.lookingText, "field 'lookingText'", TextView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.deleteBtn, "field 'deleteBtn'", ImageButton.class);
    target.targetText = Utils.findRequiredViewAsType(source, R.id.targetText, "field 'targetText'", TextView.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.actionBtn, "field 'actionBtn'", Button.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'timeText'", TextView.class);
    target.settingsBtn = Utils.findRequiredViewAsType(source, R.id.settingsBtn, "field 'settingsBtn'", ImageView.class);
    // The field name and the id differ: requestProgress is bound to the progressLay id, which must
    // be a ProgressBar in the layout.
    target.requestProgress = Utils.findRequiredViewAsType(source, R.id.progressLay, "field 'requestProgress'", ProgressBar.class);
    target.imgProgress = Utils.findRequiredViewAsType(source, R.id.imgProgress, "field 'imgProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws. The target reference is dropped first, so the binding no longer
    // holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old views be collected when the fragment outlives its view.
    target.image = null;
    target.mask = null;
    target.placeholder = null;
    target.imgLay = null;
    target.lookingText = null;
    target.deleteBtn = null;
    target.targetText = null;
    target.actionBtn = null;
    target.timeText = null;
    target.settingsBtn = null;
    target.requestProgress = null;
    target.imgProgress = null;
  }
}
