package com.tellerel.core.utils.info

import android.os.Build

object SystemInfo {
    /**
     * The device and system the requests report.
     */
    fun collect(): String = "${Build.MANUFACTURER} ${Build.MODEL}; Android ${Build.VERSION.RELEASE}"
}
