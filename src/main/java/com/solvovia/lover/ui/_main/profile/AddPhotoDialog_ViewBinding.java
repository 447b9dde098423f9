/*
 * Connects an AddPhotoDialog to its views. The constructor looks up each of the five ids in the
 * source view and stores the typed result in the matching dialog field. unbind later sets all of
 * those fields back to null.
 */
package com.solvovia.lover.ui._main.profile;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class AddPhotoDialog_ViewBinding implements Unbinder {
  private AddPhotoDialog target;

  public AddPhotoDialog_ViewBinding(AddPhotoDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has the wrong view type, and names the
    // field in the message, so every one of these five views must exist in the layout passed as
    // source.
    target.cancelLay = Utils.findRequiredViewAsType(source, R.id.cancelLay, "field 'cancelLay'", FrameLayout.class);
    target.btnLay = Utils.findRequiredViewAsType(source, R.id.btnLay, "field 'btnLay'", LinearLayout.class);
    target.cameraBtn = Utils.findRequiredViewAsType(source, R.id.cameraBtn, "field 'cameraBtn'", Button.class);
    target.galleryBtn = Utils.findRequiredViewAsType(source, R.id.galleryBtn, "field 'galleryBtn'", Button.class);
    target.rulesPics = Utils.findRequiredViewAsType(source, R.id.rulesPics, "field 'rulesPics'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddPhotoDialog target = this.target;
    // A second unbind call throws here, because the first call sets target to null before it
    // clears the five view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelLay = null;
    target.btnLay = null;
    target.cameraBtn = null;
    target.galleryBtn = null;
    target.rulesPics = null;
  }
}
