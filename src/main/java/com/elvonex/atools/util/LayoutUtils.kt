package com.elvonex.atools.util

import android.view.View

/**
 * Sets a laid-out view's height in pixels.
 */
fun setViewHeight(view: View, height: Int) {
    view.layoutParams = view.layoutParams.also { it.height = height }
}

object LayoutUtils {
    fun setHeight(view: View, height: Int) = setViewHeight(view, height)
}
