// Stand-in for TUICore: converts dp to px with the system display density.
package com.tencent.qcloud.tuicore.util

import android.content.res.Resources
import kotlin.math.roundToInt

object ScreenUtil {
    fun dip2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
