// Stand-in for the UMeng share SDK: takes the app key and share config; the service is not rebuilt.
package com.umeng.socialize

import android.content.Context

class UMShareAPI private constructor() {
    fun setShareConfig(config: UMShareConfig) {}

    companion object {
        private val instance = UMShareAPI()

        fun init(context: Context, key: String) {}

        fun get(context: Context): UMShareAPI = instance
    }
}
