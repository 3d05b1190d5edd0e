/*
 * Counts down on a text view once per second. start() saves the text, disables the view and posts
 * run() at once. Each run() lowers the count and reposts itself; at zero, stop() restores the
 * saved text and re-enables the view.
 */
package com.tellerel.core.utils

import android.content.Context
import android.util.AttributeSet

import com.hjq.shape.view.ShapeTextView

/**
 * 倒计时 View
 */
class CountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeTextView(context, attrs, defStyleAttr), Runnable {

    private var totalTime = 60

    private var originalText: CharSequence? = null
    private var remainingTime = 0

    fun start() {
        originalText = text
        isEnabled = false
        remainingTime = totalTime
        post(this)
    }

    fun stop() {
        remainingTime = 0
        text = originalText
        isEnabled = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(this)
    }

    override fun run() {
        if (remainingTime == 0) {
            stop()
            return
        }
        // With totalTime 60, the first run shows "59 S". The run after "0 S" calls stop() instead.
        remainingTime -= 1
        text = "$remainingTime $TIME_UNIT"
        postDelayed(this, 1000)
    }

    fun setTotalTime(totalTime: Int) {
        this.totalTime = totalTime
    }

    companion object {
        private const val TIME_UNIT = "S"
    }
}
