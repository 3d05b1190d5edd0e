// Stand-in for XXPermissions: receives the outcome of a permission request.
package com.hjq.permissions

/** [onGranted] when every permission is held, else [onDenied] with the missing ones. */
interface OnPermissionCallback {
    fun onGranted(permissions: MutableList<String>?, all: Boolean)

    fun onDenied(permissions: MutableList<String>?, never: Boolean) {}
}
