// Stand-in for the UMeng share SDK: share settings.
package com.umeng.socialize

class UMShareConfig {
    private var needAuthOnGetUserInfo = false

    fun isNeedAuthOnGetUserInfo(b: Boolean) {
        needAuthOnGetUserInfo = b
    }
}
