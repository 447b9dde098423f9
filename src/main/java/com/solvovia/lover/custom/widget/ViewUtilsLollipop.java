/*
 * Sets a view's outline to its rectangular bounds, using an API 21 outline provider.
 */
package com.solvovia.lover.custom.widget;

import android.view.View;
import android.view.ViewOutlineProvider;

class ViewUtilsLollipop {
    static void setBoundsViewOutlineProvider(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }
}
