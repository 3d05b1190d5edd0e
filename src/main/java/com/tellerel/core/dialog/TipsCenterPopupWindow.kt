/*
 * Shows a centered XPopup dialog with a fixed title, a message passed through normalizeText, and
 * one confirm button that dismisses it. The layout comes from getImplLayoutId, and onCreate fills
 * the views.
 */
package com.tellerel.core.dialog

import android.content.Context
import android.widget.TextView
import com.tellerel.core.R
import com.tellerel.core.utils.normalizeText
import com.lxj.xpopup.core.CenterPopupView

class TipsCenterPopupWindow(
    context: Context,
    val title: String,
    val message: String
) : CenterPopupView(context) {

    /**
     * Looked up lazily, so findViewById runs only after the popup layout exists.
     */
    private val titleView: TextView by lazy {
        findViewById(R.id.tvTitle)
    }
    private val contentView: TextView by lazy {
        findViewById(R.id.tvContent)
    }
    private val confirmView: TextView by lazy {
        findViewById(R.id.tvContrim)
    }

    override fun onCreate() {
        super.onCreate()
        titleView.text = title
        contentView.text = message.normalizeText()
        confirmView.setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_popup_tips
    }
}
