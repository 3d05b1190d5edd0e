// Stand-in for the JiGuang SDK: takes whether data collection is allowed; nothing is collected here.
package cn.jiguang.api.utils

import android.content.Context

object JCollectionAuth {
    fun setAuth(context: Context, b: Boolean) {}
}
