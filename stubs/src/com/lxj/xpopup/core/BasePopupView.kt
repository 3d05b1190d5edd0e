// Stand-in for XPopup: a popup view shown centred in its own dialog.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

/** Inflates [getImplLayoutId] into itself and calls [onCreate] on the first [show]. */
open class BasePopupView(context: Context) : FrameLayout(context) {
    /** Largest height of the content in px; 0 means no limit. */
    var maxHeight = 0
    private var dialog: Dialog? = null

    fun show(): BasePopupView {
        val shown = dialog ?: Dialog(context).also {
            if (getImplLayoutId() > 0) LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(this)
            it.window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.CENTER)
            }
            dialog = it
            onCreate()
        }
        shown.show()
        return this
    }

    /**
     * Dismisses the dialog at once, with no closing animation, unlike XPopup, which animates the
     * popup out before removing it.
     */
    fun dismiss() {
        dialog?.dismiss()
    }

    protected open fun onCreate() {}

    protected open fun getImplLayoutId(): Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (maxHeight > 0) {
            val size = MeasureSpec.getSize(heightMeasureSpec)
            val limit = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxHeight else minOf(size, maxHeight)
            heightSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
