// Stand-in for the JiGuang SDK: keeps whether data collection is allowed.
package cn.jiguang.api.utils

import android.content.Context

object JCollectionAuth {
    private var auth = false

    fun setAuth(context: Context, b: Boolean) {
        auth = b
    }
}
