/*
 * Runs startup for a Context that is either an Application or an Activity. It configures and
 * starts AppLog, then sets up one-tap login, sharing, the HTTP layer, the local database and
 * screen scaling. It also starts a pre-login and stores collected system info in UserSession. It
 * then makes sure UserSession holds a device id, reporting progress through listener, adds a
 * home-screen shortcut on API 25 and later, and starts crash reporting last.
 */
package com.tellerel.core.utils.startup

import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build

import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.verifysdk.api.JVerificationInterface

import com.bytedance.applog.s
import com.elvonex.core.MessageUtil
import com.elvonex.core.data.UserSession
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.tellerel.core.MyApplication
import com.tellerel.core.R
import com.tellerel.core.pager.weal.vip.VipCentreActivity
import com.tellerel.core.uis.AppUtils
import com.tellerel.core.utils.ChannelConfig
import com.tellerel.core.utils.info.SystemInfo
import com.shuyu.gsyvideoplayer.l.d_2
import com.shuyu.gsyvideoplayer.l.e_2
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.tauth.Tencent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig

import h.e.a.a.b
import h.e.a.a.c

import me.jessyan.autosize.AutoSizeConfig

import rxhttp.RxHttpPlugins

import org.litepal.LitePal

/**
 * listener gets 0 when an id is set without asking and 1 when the permission dialog is shown. It
 * gets 2 once the user's choice has produced an id, and is never called if UserSession already has
 * a deviceId.
 */
fun Context.appInit(listener: (Int) -> Unit) {
    ChannelConfig.read(this, "coid")
    /**
     * AppLog 初始化
     */
    val appLogConfig = s("YOUR_APPLOG_APP_ID", UserSession.channel)
    appLogConfig.Q1(0)
    appLogConfig.j1(false)
    appLogConfig.p1(false)
    appLogConfig.T0(true)
    appLogConfig.N0(true)
    appLogConfig.n1(false)
    appLogConfig.K0(resources.getString(R.string.app_name))
    com.bytedance.applog.a.O0(true)
    // Application and Activity take different AppLog start calls. Any other Context kind fails the
    // cast to Activity with ClassCastException.
    if (this is Application){
        c.i(this)
        com.bytedance.applog.a.R(this, appLogConfig)
    }else{
        val activity = this as Activity
        c.i(activity.application)
        com.bytedance.applog.a.S(this, appLogConfig, activity)
    }
    e_2.b(d_2::class.java)
    /**
     * 初始化一键登陆认证
     */
    JCollectionAuth.setAuth(this, true)
    // The init and the pre-login below both report to no-op callbacks, so their results are never
    // checked and startup continues regardless.
    JVerificationInterface.init(this, 5000, EmptyRequestCallback)
    JVerificationInterface.setDebugMode(false)
    /**
     * 友盟分享
     */
    UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
    PlatformConfig.setWeixin(MyApplication.wxAppId, "YOUR_WECHAT_APP_SECRET")
    PlatformConfig.setQQZone(MyApplication.qqAppId, "YOUR_QQ_APP_KEY")
    // Both providers use the package name plus ".fileprovider", so package com.example.app gives
    // com.example.app.fileprovider.
    PlatformConfig.setQQFileProvider(packageName + ".fileprovider")
    PlatformConfig.setWXFileProvider(packageName + ".fileprovider")
    Tencent.setIsPermissionGranted(true)
    UMShareAPI.init(this, "YOUR_UMENG_APP_KEY")
    UMConfigure.setLogEnabled(true)
    val config = UMShareConfig()
    config.isNeedAuthOnGetUserInfo(true)
    UMShareAPI.get(this).setShareConfig(config)
    RxHttpPlugins.init(MessageUtil.config())
    LitePal.initialize(this)
    AutoSizeConfig.getInstance()
        .setCustomFragment(true)
        .setExcludeFontScale(true)
        .isBaseOnWidth = true
    /**
     * 预登陆
     */
    JVerificationInterface.preLogin(this, 3000, EmptyPreLoginListener)
    UserSession.systemInfo = SystemInfo.collect()
    h.e.a.a.g_2.a()

    /**
     * 设备标识：优先 OAID，否则按权限取 IMEI 或 GUID
     */
    UserSession.run {
        if (deviceId.isNullOrEmpty()) {
            // When b.u(...) is true the id comes from c.f(...) with no prompt. Otherwise 1 is
            // reported at once and 2 only from a dialog callback, so 1 is not a final state.
            if (b.u(this@appInit)) {
                deviceId = c.f(this@appInit)
                listener(0)
            } else {
                listener(1)
                AppUtils.showDialog(
                    this@appInit,
                    "设备权限使用说明",
                    "用于识别设备，进行信息推送和安全保障等功能。我们申请您的设备权限，您可以选择同意或者拒绝",
                    getString(R.string.agree), "拒绝",{
                        if (!XXPermissions.isGranted(this@appInit,READ_PHONE_STATE)){
                            XXPermissions
                                .with(this@appInit)
                                .permission(READ_PHONE_STATE)
                                .request(object : OnPermissionCallback {
                                    // On denial the id falls back to c.d(...) whether or not the
                                    // user chose never to ask again.
                                    override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                                        super.onDenied(permissions, never)
                                        UserSession.run {
                                            deviceId = c.d(this@appInit)
                                            listener(2)
                                        }
                                    }

                                    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                                        // With the permission, c.e(...) is tried first, and
                                        // c.d(...) is used whenever it yields null or an empty
                                        // string.
                                        deviceId = c.e(this@appInit)
                                        if (deviceId.isNullOrEmpty()){
                                            deviceId = c.d(this@appInit)
                                        }
                                        listener(2)
                                    }

                                })
                        }else{
                            deviceId = c.e(this@appInit)
                            if (deviceId.isNullOrEmpty()){
                                deviceId = c.d(this@appInit)
                            }
                            listener(2)
                        }
                    },{
                        // This action requests nothing. It only fills a still-empty id from
                        // c.d(...), then reports 2.
                        if (deviceId.isNullOrEmpty()){
                            deviceId = c.d(this@appInit)
                        }
                        listener(2)
                    }
                ).setCancelable(false)
            }

        }
    }

    // Shortcut APIs exist only from API 25 (N_MR1), so below that no manager is fetched and no
    // shortcut is built.
    val shortcutManager: ShortcutManager? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        getSystemService(
            ShortcutManager::class.java
        )
    } else {
        null
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        val shortcut = ShortcutInfo.Builder(this, "test_add")
            .setShortLabel("会员特权")
            .setIcon(Icon.createWithResource(this, R.drawable.icon_home_title3))
            .setIntent(
                Intent(Intent.ACTION_MAIN, null, this, VipCentreActivity::class.java)
            )
            .build()
        if (shortcutManager != null){
            // Assigning dynamicShortcuts replaces the whole dynamic list. Each startup leaves
            // exactly this one shortcut, which opens VipCentreActivity with ACTION_MAIN.
            shortcutManager.dynamicShortcuts = listOf(shortcut)
        }

    }

    // Runs last, so crash reporting starts only if every earlier step returned without throwing.
    CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
}
