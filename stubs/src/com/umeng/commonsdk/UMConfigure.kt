// Stand-in for Umeng's common SDK (its served jar fails bytecode verification under Robolectric): takes the set-up, keeps and sends nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {}

    fun setLogEnabled(enabled: Boolean) {}
}
