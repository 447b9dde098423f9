package com.solvovia.lover.ui._base;

import android.app.Dialog;

public class ParentDialog extends Dialog {
    /**
     * The only constructor is protected, so instances come only from subclasses.
     */
    protected ParentDialog(){
        super(null);
    }
}
