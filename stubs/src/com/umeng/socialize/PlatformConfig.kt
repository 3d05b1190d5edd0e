// Stand-in for the UMeng share SDK: takes the share platforms' app ids, keys and file providers; nothing is shared here.
package com.umeng.socialize

object PlatformConfig {
    fun setWeixin(id: String, secret: String) {}

    fun setQQZone(id: String, key: String) {}

    fun setQQFileProvider(authority: String) {}

    fun setWXFileProvider(authority: String) {}
}
