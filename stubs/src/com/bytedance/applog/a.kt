// Stand-in for the AppLog analytics SDK: keeps its config; no events are sent anywhere here.
package com.bytedance.applog

import android.app.Activity
import android.content.Context

object a {
    private var o0 = false
    private var config: s? = null

    fun O0(v: Boolean) { o0 = v }

    fun R(context: Context, config: s) { this.config = config }

    fun S(context: Context, config: s, activity: Activity) { this.config = config }
}
