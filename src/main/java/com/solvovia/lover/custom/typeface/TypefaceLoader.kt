/*
 * Source of typefaces by name, returning null when it has none.
 */
package com.solvovia.lover.custom.typeface

import android.graphics.Typeface

interface TypefaceLoader {
    fun getTypeface(name: String): Typeface?
}
