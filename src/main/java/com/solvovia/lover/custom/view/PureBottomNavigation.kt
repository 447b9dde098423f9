/*
 * Horizontal bar of navigation buttons that marks the tapped or opened button as chosen after
 * deselecting the rest. setButtons adds the buttons as equal-width children and wires each tap to
 * deselect, choose, then notify the listener; openPage chooses by index without notifying. The
 * parent must be a LinearLayout before setButtons or setVisibility run, since it receives the
 * weight sum and the visibility.
 */
package com.solvovia.lover.custom.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class PureBottomNavigation : LinearLayout {

    private var clickListener: PureNavigationListener? = null
    private val buttons = arrayListOf<PureBottomNavigationButton>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setButtons(buttons: List<PureBottomNavigationButton>) {
        // The list grows across calls, while the weight sum below uses only this call's count.
        this.buttons.addAll(buttons)
        setWeight(buttons.size.toFloat())
        println("Inflating buttons...")
        buttons.forEach { btnView ->
            btnView.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
            val builder = StringBuilder()
            builder.append("Inflated params: ").append("width: ")
                    .append(btnView.layoutParams?.width)
                    .append(", ").append("height: ")
                    .append(btnView.layoutParams?.height)
            println(builder.toString())
            btnView.setOnClickListener(View.OnClickListener {  println("Clicked on: $it"); deselectAll(); btnView.setChosen(true)
                clickListener?.buttonClicked(btnView)
            })
            this.addView(btnView)
        }

        invalidate()
    }

    fun setOnItemClickListener(listener: PureNavigationListener) {
        clickListener = listener
    }

    fun openPage(number: Int) {
        // Only the upper bound is checked, and the listener is not called.
        if (number < buttons.size) {
            deselectAll()
            buttons[number].setChosen(true)
        }
    }

    private fun setWeight(weight: Float) {
        val parent = this.parent as LinearLayout
        parent.weightSum = weight
    }

    private fun deselectAll() {
        buttons.forEach { it.setChosen(false) }
    }

    override fun setVisibility(visibility: Int) {
        val parent = this.parent as LinearLayout
        parent.visibility = visibility
        super.setVisibility(visibility)
    }
}
