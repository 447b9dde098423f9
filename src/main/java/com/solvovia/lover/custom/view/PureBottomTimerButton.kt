/*
 * Profile tab variant that shows a minute count and blinks a pulse view while the count is
 * positive. It loads its own fixed layout in init, with no indicator, and looks up both text views
 * there; either stays null if missing, so its updates do nothing.
 */
package com.solvovia.lover.custom.view

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import com.solvovia.lover.R
import io.privivex.utils.logging.Log

class PureBottomTimerButton (context: Context, id: Int): PureBottomNavigationButton(context) {

    private var time: Long = 0
    private var timerText: TextView? = null
    private var pulse: TextView? = null

    init {
        enableIndicator(false)
        loadImageSource(R.layout.view_tab_ico_profile)
        timerText = findViewById<View>(R.id.timerText) as? TextView
        pulse = findViewById<View>(R.id.pulse) as? TextView
        _id = id
    }

    fun setTimer(minutes: Long) {
        Log.e("TIMERR", "BUTTONsetTimer: " + minutes)
        time = minutes
        setMinutesText(minutes)
        if (time > 0)
            startAnimation()
        else
            stopAnimation()
    }

    private fun startAnimation() {
        pulse?.visibility = View.VISIBLE
        pulse?.startAnimation(blinkAnimation())
    }

    private fun stopAnimation() {
        // Stops the blink but leaves the pulse visible.
        pulse?.clearAnimation()
    }

    private fun setMinutesText(minutes: Long) {
        // Pads one digit to two: 5 gives "05", 12 gives "12".
        val text = if (minutes > 9) "" + minutes else "0" + minutes
        timerText?.text = text
    }

    private fun blinkAnimation(): Animation {
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 500 //You can manage the time of the blink with this parameter
        // Fades in over 500 ms, then back out, forever: one blink per second.
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE
        return anim
    }
}
