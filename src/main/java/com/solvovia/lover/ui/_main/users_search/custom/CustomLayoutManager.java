/*
 * Vertical scrolling is allowed only while isScrollEnabled is true and the parent
 * LinearLayoutManager also allows it; the flag starts true.
 */
package com.solvovia.lover.ui._main.users_search.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLayoutManager extends LinearLayoutManager {

    public static final String TAG = CustomLayoutManager.class.getSimpleName();
    private boolean isScrollEnabled = true;

    public CustomLayoutManager(Context context) {
        super(context);
    }


    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

}
