package com.tellerel.core.utils

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import com.elvonex.core.MessageUtil
import com.elvonex.core.config.UserSession
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.io.FileOutputStream

/**
 * The channel, sign-in and sharing helpers of the game screens.
 */
object ChannelConfig {
    private val SHARE_APPS = listOf("com.tencent.mm", "com.tencent.mobileqq")

    /**
     * Reads the manifest meta-data value under key as this install's channel and keeps it in the session.
     */
    fun read(context: Context, key: String): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val channel = info.metaData?.get(key)?.toString().orEmpty()
        UserSession.channel = channel
        return channel
    }

    /**
     * True when a user is signed in; otherwise asks for a sign-in.
     */
    fun checkLogin(context: Context): Boolean {
        if (UserSession.getUid().isNotEmpty()) return true
        MessageUtil.toast("请先登录")
        return false
    }

    /**
     * The share board is offered when an app it shares to is installed.
     */
    fun shouldUseShareBoard(context: Context): Boolean =
        SHARE_APPS.any { context.packageManager.getLaunchIntentForPackage(it) != null }

    /**
     * A QR code of the text, or null when it cannot be encoded.
     */
    fun createQrBitmap(text: String, size: Int = 400): Bitmap? {
        return try {
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
            val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
            Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
        } catch (e: WriterException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Saves the bitmap as name.png in the app's pictures folder, then runs onSaved.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap, name: String, onSaved: () -> Unit) {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        onSaved()
    }

    fun timestamp(): String = MessageUtil.timestamp()

    fun signParams(text: String): String = MessageUtil.httpSign(text)
}

fun checkLogin(context: Context) = ChannelConfig.checkLogin(context)
fun canUseUmeng(context: Context) = ChannelConfig.shouldUseShareBoard(context)
fun createQrBitmap(text: String) = ChannelConfig.createQrBitmap(text)
fun saveImage(context: Context, bitmap: Bitmap, name: String, onSaved: () -> Unit) =
    ChannelConfig.saveBitmap(context, bitmap, name, onSaved)
fun getTimestamp() = ChannelConfig.timestamp()
fun getSign(vararg parts: String?) = ChannelConfig.signParams(parts.joinToString(""))
