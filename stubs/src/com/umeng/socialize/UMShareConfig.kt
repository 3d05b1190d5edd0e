// Stand-in for the UMeng share SDK: share settings, taken and not kept.
package com.umeng.socialize

class UMShareConfig {
    fun isNeedAuthOnGetUserInfo(b: Boolean) {}
}
