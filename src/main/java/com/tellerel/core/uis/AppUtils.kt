package com.tellerel.core.uis

import android.app.AlertDialog
import android.content.Context

object AppUtils {
    /**
     * Shows a two-button dialog and returns it; each button closes it and runs its action.
     */
    fun showDialog(
        context: Context,
        title: String,
        message: String,
        ok: String,
        cancel: String,
        onOk: () -> Unit,
        onCancel: () -> Unit
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(ok) { _, _ -> onOk() }
        .setNegativeButton(cancel) { _, _ -> onCancel() }
        .show()
}
