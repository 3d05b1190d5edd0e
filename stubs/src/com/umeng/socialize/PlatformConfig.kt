// Stand-in for the UMeng share SDK: keeps the share platforms' app ids, keys and file providers.
package com.umeng.socialize

object PlatformConfig {
    private val values = HashMap<String, String>()

    fun setWeixin(id: String, secret: String) {
        values["weixin.id"] = id
        values["weixin.secret"] = secret
    }

    fun setQQZone(id: String, key: String) {
        values["qq.id"] = id
        values["qq.key"] = key
    }

    fun setQQFileProvider(authority: String) {
        values["qq.fileprovider"] = authority
    }

    fun setWXFileProvider(authority: String) {
        values["weixin.fileprovider"] = authority
    }
}
