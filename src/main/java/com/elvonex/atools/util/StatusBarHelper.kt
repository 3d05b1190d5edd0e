/*
 * Lays a screen out under the status bar, either making the bar transparent with content drawn
 * beneath it or putting the visible flag back, and reads the bar's height so callers can pad views
 * below it.
 */
package com.elvonex.atools.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Draws a screen under a transparent status bar and pads views below it.
 */
object StatusBarHelper {
    fun setTranslucent(activity: Activity, translucent: Boolean) {
        val window = activity.window
        if (translucent) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // The content extends under the bar, and the stable flag keeps the insets the same
            // when system bars show or hide.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    fun setTranslucentStatus(activity: Activity, translucent: Boolean) = setTranslucent(activity, translucent)

    fun setPadding(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        view.setPadding(left, top, right, bottom)
    }

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // The framework's status_bar_height dimension is read; when the lookup finds no resource
        // the id is 0 and the height is 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

typealias StatusBarUtil = StatusBarHelper
