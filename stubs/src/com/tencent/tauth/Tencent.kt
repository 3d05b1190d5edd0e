// Stand-in for the QQ SDK: keeps whether the user allowed its permissions.
package com.tencent.tauth

object Tencent {
    private var permissionGranted = false

    fun setIsPermissionGranted(b: Boolean) {
        permissionGranted = b
    }
}
