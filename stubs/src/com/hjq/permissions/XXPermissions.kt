// Stand-in for XXPermissions: checks runtime permissions with the system (no request dialog).
package com.hjq.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Collects permissions and reports which of them the app already holds. */
class XXPermissions private constructor(private val context: Context) {
    private val permissions = ArrayList<String>()

    fun permission(p: String): XXPermissions {
        permissions.add(p)
        return this
    }

    /** Shows no dialog: reports onGranted when all are held, else onDenied with the denied ones. */
    fun request(callback: OnPermissionCallback) {
        val denied = permissions.filterNot { isGranted(context, it) }
        if (denied.isEmpty()) callback.onGranted(ArrayList(permissions), true)
        else callback.onDenied(ArrayList(denied), false)
    }

    companion object {
        fun with(context: Context) = XXPermissions(context)

        fun isGranted(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
