package com.tellerel.core.utils

import android.view.View

/**
 * Shows a view, or removes it from the layout.
 */
fun View.visibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

object ViewUtils {
    fun setVisible(view: View, visible: Boolean) = view.visibility(visible)
}

typealias AppBarUtils = com.elvonex.atools.util.LayoutUtils
typealias LayoutUtil = com.elvonex.atools.util.LayoutUtils
