/*
 * Shared holder for a TypefaceLoader; lookups return null until init supplies one, and a later
 * init replaces it.
 */
package com.solvovia.lover.custom.typeface

import android.graphics.Typeface

class TypefaceFactory private constructor() {
    private var typefaceLoader: TypefaceLoader? = null

    fun init(typefaceLoader: TypefaceLoader) {
        this.typefaceLoader = typefaceLoader
    }

    fun getTypeface(name: String): Typeface? {
        return typefaceLoader?.getTypeface(name)
    }

    private object Holder {
        val INSTANCE = TypefaceFactory()
    }

    companion object {

        /**
         * Created on first access and shared after that.
         */
        val instance: TypefaceFactory by lazy { Holder.INSTANCE }
    }
}
