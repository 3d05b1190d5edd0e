package com.elvonex.core.beans

import org.litepal.crud.LitePalSupport

/**
 * One download: state 0 not started, 1 downloading, 2 waiting, 3 ready to install; process in percent.
 */
class DownTaskBean : LitePalSupport() {
    var url: String = ""
    var packageName: String = ""
    var state: Int = 0
    var process: Float = 0f
    var icon: String = ""
    var name: String = ""
    var size: String = ""
    var gid: String = ""
}
