package com.solvovia.lover.util;

import android.content.Context;

public class ScreenUtils {
    /**
     * Width of the current display in pixels, as the resources report it for this configuration.
     */
    public static int getScreenWidthInPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
