/*
 * Text view that paints its own background. It draws a pale full-width band in the button color,
 * then an opaque bar whose width follows progress while downloading and covers the whole button in
 * any other state. The text is drawn over both.
 */
package com.tellerel.core.uis

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A download button that fills with the download's progress and shows its state as text.
 */
class AnimDownloadProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    companion object {
        const val STATE_NORMAL = 0
        const val STATE_DOWNLOADING = 1
        const val STATE_INSTALLING = 2
    }

    /**
     * Status hands out the same state numbers, for callers that pass them on to setState.
     */
    object Status {
        fun downloading() = STATE_DOWNLOADING
        fun install() = STATE_INSTALLING
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var btnColor = Color.parseColor("#3385FF")
    private var state = STATE_NORMAL
    var progress = 0f
        private set

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
    }

    fun setState(state: Int) {
        this.state = state
        invalidate()
    }

    fun setCurrentText(text: CharSequence) {
        this.text = text
    }

    fun setProgressBtnBackgroundColor(color: Int) {
        btnColor = color
        invalidate()
    }

    /** Shows the text with the bar filled to progress percent. */
    fun setProgressText(text: String, progress: Float) {
        // Values outside 0 to 100 are clamped, so 150 draws a full bar and -5 an empty one.
        this.progress = progress.coerceIn(0f, 100f)
        setCurrentText(text)
        invalidate()
    }

    fun update(text: String, progress: Float) = setProgressText(text, progress)

    override fun onDraw(canvas: Canvas) {
        paint.color = btnColor
        paint.alpha = 110
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.alpha = 255
        // Only the downloading state uses progress. For example, width 300 and progress 40 fill
        // 120 pixels.
        val filled = if (state == STATE_DOWNLOADING) width * progress / 100f else width.toFloat()
        canvas.drawRect(0f, 0f, filled, height.toFloat(), paint)
        // super draws last, so the text lies over both bars.
        super.onDraw(canvas)
    }
}
