// Stand-in for JVerification: one-tap login set-up; with no carrier network here pre-login fails.
package cn.jiguang.verifysdk.api

import android.content.Context

object JVerificationInterface {
    /** Reports success (8000). */
    fun init(context: Context, timeout: Int, callback: RequestCallback<String>) {
        callback.onResult(8000, "init success")
    }

    fun setDebugMode(b: Boolean) {}

    /** Reports failure (7002): no carrier network to pre-login through. */
    fun preLogin(context: Context, timeout: Int, listener: PreLoginListener) {
        listener.onResult(7002, "no carrier network")
    }
}
