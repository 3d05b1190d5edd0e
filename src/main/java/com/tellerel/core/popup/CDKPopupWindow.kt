/*
 * Centered popup for entering a code. Confirm trims the field, hands the text to onConfirm and
 * closes the popup, while cancel only closes it.
 */
package com.tellerel.core.popup

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.tellerel.core.R

/**
 * Asks for a code and hands the entered text back on confirm.
 */
class CDKPopupWindow(context: Context, private val onConfirm: (CharSequence) -> Unit) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.pop_cdk

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // onConfirm runs before dismiss and also receives an empty string, so the callback
            // must handle blank input.
            onConfirm(findViewById<EditText>(R.id.edCode).text.toString().trim())
            dismiss()
        }
    }
}
