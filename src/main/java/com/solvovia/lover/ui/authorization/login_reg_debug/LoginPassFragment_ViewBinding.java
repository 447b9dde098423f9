/*
 * ButterKnife binding that finds the six form views in the inflated layout and stores them in
 * LoginPassFragment's fields. unbind nulls them all so the fragment stops holding views.
 */
package com.solvovia.lover.ui.authorization.login_reg_debug;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class LoginPassFragment_ViewBinding implements Unbinder {
  private LoginPassFragment target;

  public LoginPassFragment_ViewBinding(LoginPassFragment target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view is not of the requested class. The
    // registration fields accept any TextView, while the login fields must be EditText.
    target.regLoginTxt = Utils.findRequiredViewAsType(source, R.id.regLoginET, "field 'regLoginTxt'", TextView.class);
    target.regPassTxt = Utils.findRequiredViewAsType(source, R.id.regPassET, "field 'regPassTxt'", TextView.class);
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.regPassBtn, "field 'registerBtn'", Button.class);
    target.logLoginTxt = Utils.findRequiredViewAsType(source, R.id.logLoginET, "field 'logLoginTxt'", EditText.class);
    target.logPassTxt = Utils.findRequiredViewAsType(source, R.id.logPassET, "field 'logPassTxt'", EditText.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.logPassBtn, "field 'loginBtn'", Button.class);
  }

  @Override
  public void unbind() {
    LoginPassFragment target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regLoginTxt = null;
    target.regPassTxt = null;
    target.registerBtn = null;
    target.logLoginTxt = null;
    target.logPassTxt = null;
    target.loginBtn = null;
  }
}
