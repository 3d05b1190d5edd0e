/*
 * Application entry point. Utils.init runs before appInit, so code that reads Utils.getApp, such
 * as the session prefs and the toasts, finds the application.
 */
package com.tellerel.core

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.tellerel.core.utils.startup.appInit

class MyApplication : Application() {

    companion object {
        const val wxAppId = "YOUR_WECHAT_APP_ID"
        const val qqAppId = "YOUR_QQ_APP_ID"
    }

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        appInit { }
    }
}
