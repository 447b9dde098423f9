/*
 * Connects CodeFragment's eight @BindView fields to the views of an inflated layout and clears
 * them again later. The constructor looks up each id in source. findRequiredViewAsType throws if a
 * view is missing or has the wrong type, and the field name goes into the message. unbind sets
 * every field to null so that the fragment stops holding views. It may be called only once.
 */
package com.solvovia.lover.ui.authorization.code;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class CodeFragment_ViewBinding implements Unbinder {
    /**
     * A null target marks the bindings as already cleared.
     */
    private CodeFragment target;

    public CodeFragment_ViewBinding(CodeFragment target, View source) {
        this.target = target;

        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", ImageView.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", Button.class);
        target.textTv = Utils.findRequiredViewAsType(source, R.id.textTv, "field 'textTv'", TextView.class);
        target.retryBtn = Utils.findRequiredViewAsType(source, R.id.retryBtn, "field 'retryBtn'", TextView.class);
        target.voiceBtn = Utils.findRequiredViewAsType(source, R.id.voiceBtn, "field 'voiceBtn'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The field name headerTextview differs from the id headerText, and the message string
        // names the field.
        target.headerTextview = Utils.findRequiredViewAsType(source, R.id.headerText, "field 'headerTextview'", TextView.class);
    }

    @Override
    public void unbind() {
        CodeFragment target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that this object no longer refers to the
        // fragment.
        this.target = null;

        target.nextBtn = null;
        target.backBtn = null;
        target.textTv = null;
        target.retryBtn = null;
        target.voiceBtn = null;
        target.editText = null;
        target.progressBar = null;
        target.headerTextview = null;
    }
}
