/*
 * Binds BannedFragment's three view fields by id from the source view and clears them again on
 * unbind.
 */
package com.solvovia.lover.ui.authorization.banned;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class BannedFragment_ViewBinding implements Unbinder {
    private BannedFragment target;

    public BannedFragment_ViewBinding(BannedFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing from the
        // layout or the view has the wrong type.
        target.buyBtn = Utils.findRequiredViewAsType(source, R.id.buyBtn, "field 'buyBtn'", Button.class);
        target.termsBtn = Utils.findRequiredViewAsType(source, R.id.termsBtn, "field 'termsBtn'", TextView.class);
        target.headerTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'headerTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        BannedFragment target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buyBtn = null;
        target.termsBtn = null;
        target.headerTextView = null;
    }
}
