// Stand-in for the QQ SDK: takes whether the user allowed its permissions; nothing is sent here.
package com.tencent.tauth

object Tencent {
    fun setIsPermissionGranted(b: Boolean) {}
}
