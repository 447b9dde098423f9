/*
 * Text span that draws and measures text with a typeface looked up by key through TypefaceUtils,
 * in place of the paint's typeface. The key is kept so the span can be written to a Parcel and
 * rebuilt, with the typeface looked up again on the reading side.
 */
package com.solvovia.lover.custom.typeface

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan : TypefaceSpan {

    private val type: String
    private val customTypeface: Typeface

    constructor(family: String, type: String) : super(family) {
        this.type = type
        // Throws if the lookup yields null, so the factory must already hold a loader that knows
        // this key.
        customTypeface = TypefaceUtils.getTypeface(type)!!
    }

    constructor(`in`: Parcel) : super(`in`) {
        // Reads in the order writeToParcel wrote: the parent's fields first, then the key.
        type = `in`.readString()!!
        customTypeface = TypefaceUtils.getTypeface(type)!!
    }

    /**
     * super is not called, so only the looked-up typeface reaches the paint, for drawing and
     * measuring alike.
     */
    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, customTypeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, customTypeface)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(type)
    }

    companion object {
        val CREATOR: Parcelable.Creator<CustomTypefaceSpan> = object : Parcelable.Creator<CustomTypefaceSpan> {
            override fun createFromParcel(`in`: Parcel): CustomTypefaceSpan {
                return CustomTypefaceSpan(`in`)
            }

            override fun newArray(size: Int): Array<CustomTypefaceSpan?> {
                return arrayOfNulls(size)
            }
        }

        private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
            paint.typeface = tf
        }
    }
}
