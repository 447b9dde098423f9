/*
 * Dialog base whose protected constructor leaves creation to subclasses and its package.
 */
package com.solvovia.lover.ui._base;

import android.app.Dialog;
import android.content.Context;

public class ParentDialog extends Dialog {
    protected ParentDialog(Context context){
        super(context);
    }
}
