// Stand-in for Bugly: crash reporting set-up; no handler is installed and nothing is sent.
package com.tencent.bugly.crashreport

import android.content.Context

object CrashReport {
    fun initCrashReport(context: Context, appId: String, debug: Boolean) {}
}
