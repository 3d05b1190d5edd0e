// Stand-in for Umeng's common SDK (its served jar fails bytecode verification under Robolectric): keeps the set-up, sends nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    var appKey: String? = null
        private set
    var logEnabled = false
        private set

    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
        this.appKey = appKey
    }

    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }
}
