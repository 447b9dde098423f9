/*
 * Shortcut that looks up a string resource by id through the given context.
 */
package com.solvovia.lover.util;

import android.content.Context;

public class STR {
    public static String get(Context context, int id) {
        return context.getResources().getString(id);
    }
}
