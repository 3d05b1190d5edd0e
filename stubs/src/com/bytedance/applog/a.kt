// Stand-in for the AppLog analytics SDK: takes its set-up; no events are sent anywhere here.
package com.bytedance.applog

import android.app.Activity
import android.content.Context

object a {
    fun O0(v: Boolean) {}

    fun R(context: Context, config: s) {}

    fun S(context: Context, config: s, activity: Activity) {}
}
