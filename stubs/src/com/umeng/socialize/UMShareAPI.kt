// Stand-in for the UMeng share SDK: keeps the app key and share config; the service is not rebuilt.
package com.umeng.socialize

import android.content.Context

class UMShareAPI private constructor() {
    private var config: UMShareConfig? = null

    fun setShareConfig(config: UMShareConfig) {
        this.config = config
    }

    companion object {
        private val instance = UMShareAPI()
        private var appKey: String? = null

        fun init(context: Context, key: String) {
            appKey = key
        }

        fun get(context: Context): UMShareAPI = instance
    }
}
