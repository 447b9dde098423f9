/*
 * Tab button that inflates a layout resource into itself and keeps its R.id.img child as the image
 * and, when enabled, its R.id.dot child as the indicator. Being chosen shows only through the
 * image's alpha, and the id held here is separate from the View id.
 */
package com.solvovia.lover.custom.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.solvovia.lover.R

open class PureBottomNavigationButton: FrameLayout {

    protected var image: View? = null
    protected var indicator: View? = null
    protected var hasIndicator = false
    // Setting the source inflates the given layout; the stored value is not updated
    protected var source: Int = 0
        set(value) = loadImageSource(value)
    protected var _id: Int = 0

    /**
     * Leaves the image unset until a subclass loads a source, so setChosen does nothing before
     * then.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, id: Int, source: Int, hasIndicator: Boolean) : super(context) {
        this._id = id
        loadImageSource(source)
        enableIndicator(hasIndicator)
    }

    protected fun loadImageSource(source: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Each call adds another inflated copy as children of this view.
        inflater.inflate(source, this, true)
        image = findViewById(R.id.img)
    }

    protected fun enableIndicator(enabled: Boolean) {
        hasIndicator = enabled
        if (hasIndicator) {
            indicator = findViewById(R.id.dot)
        }
    }

    fun showIndicator(value: Boolean) {
        if (indicator != null) {
            indicator!!.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }
    }

    fun setChosen(chosen: Boolean) {
        if (image != null) image!!.alpha = if (chosen) 1.0f else 0.4f
    }

    fun getButtonId(): Int {
        return _id
    }
}
