/*
 * Shows a confirm dialog before a download on mobile data; only the positive button runs
 * onConfirm, and cancel just dismisses.
 */
package com.tellerel.core.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * Asks before a download starts on mobile data.
 */
object DownloadDialog {
    fun show(context: Context, onConfirm: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle("下载提示")
            .setMessage("当前使用移动网络，下载会消耗流量，确定下载吗？")
            .setPositiveButton("下载") { _, _ -> onConfirm() }
            .setNegativeButton("取消", null)
            .show()
    }
}

/**
 * A top-level shortcut to DownloadDialog.show with the same arguments.
 */
fun showDownloadDialog(context: Context, onConfirm: () -> Unit) = DownloadDialog.show(context, onConfirm)
