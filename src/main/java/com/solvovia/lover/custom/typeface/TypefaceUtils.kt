/*
 * Shortcut to the shared TypefaceFactory; null when uninitialized or unknown.
 */
package com.solvovia.lover.custom.typeface

import android.graphics.Typeface

object TypefaceUtils {
    fun getTypeface(name: String): Typeface? {
        return TypefaceFactory.instance.getTypeface(name)
    }
}
