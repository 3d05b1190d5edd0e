package com.elvonex.core

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.blankj.utilcode.util.Utils
import com.elvonex.atools.utils.time.TimeUtils
import com.elvonex.core.config.ServerConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * Toasts, the request time and sign, and the HTTP clients every API call goes through.
 */
object MessageUtil {
    /** The salt appended to every signed string. */
    private const val SIGN_SALT = "YOUR_SIGN_SALT"

    /** When true the game group row stays hidden. */
    private const val GROUP_HIDDEN = false

    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }
    private var service: Pair<String, ApiService>? = null

    /** Shows a short toast; an empty text shows nothing. */
    fun toast(message: String?) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(message: String?) = toast(message)
    fun show(message: String?) = toast(message)
    fun showMessage(message: String?) = toast(message)

    fun getTime(): String = TimeUtils.currentTime()
    fun timestamp(): String = getTime()

    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** The sign the server checks: md5 of the signed text followed by the salt. */
    fun httpSign(uid: String): String = md5(uid + SIGN_SALT)

    fun isGroupHidden(): Boolean = GROUP_HIDDEN

    /** The OkHttpClient of every request. */
    fun config(): OkHttpClient = client

    /** The Retrofit service on the configured server; callbacks run on the main thread. */
    fun apiService(): ApiService {
        val baseUrl = ServerConfig.baseUrl()
        service?.takeIf { it.first == baseUrl }?.let { return it.second }
        val main = Handler(Looper.getMainLooper())
        val created = Retrofit.Builder()
            .baseUrl("$baseUrl/")
            .client(client)
            .callbackExecutor { main.post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
        service = baseUrl to created
        return created
    }
}
