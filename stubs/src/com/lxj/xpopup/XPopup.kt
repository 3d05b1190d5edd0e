// Stand-in for XPopup: builds custom and list popups.
package com.lxj.xpopup

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * Builder keeps a max height, applied by asCustom only when above zero; asCenterList shows a bold
 * title over scrolling rows, and a tap reports position and item, then dismisses.
 */
object XPopup {
    /** Sets up a popup; [maxHeight] limits the height of the popups it makes. */
    class Builder(private val context: Context) {
        private var maxHeight = 0

        fun maxHeight(px: Int): Builder {
            maxHeight = px
            return this
        }

        fun asCustom(view: BasePopupView): BasePopupView {
            if (maxHeight > 0) view.maxHeight = maxHeight
            return view
        }

        /** A title over one row per item; a tap reports the row and dismisses. */
        fun asCenterList(title: CharSequence, data: Array<String>, listener: OnSelectListener): BasePopupView =
            asCustom(CenterListPopupView(context, title, data, listener))
    }

    private class CenterListPopupView(
        context: Context,
        private val title: CharSequence,
        private val data: Array<String>,
        private val listener: OnSelectListener
    ) : CenterPopupView(context) {

        override fun onCreate() {
            val pad = (16 * resources.displayMetrics.density).toInt()
            val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            data.forEachIndexed { position, item ->
                rows.addView(TextView(context).apply {
                    text = item
                    setPadding(pad, pad, pad, pad)
                    setOnClickListener {
                        listener.onSelect(position, item)
                        dismiss()
                    }
                })
            }
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                // A 1080-pixel-wide screen gives at least 864 pixels.
                minimumWidth = resources.displayMetrics.widthPixels * 4 / 5
                addView(TextView(context).apply {
                    text = title
                    setPadding(pad, pad, pad, pad)
                    setTypeface(typeface, Typeface.BOLD)
                })
                addView(ScrollView(context).apply { addView(rows) })
            })
        }
    }
}
