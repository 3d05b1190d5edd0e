package com.elvonex.core.config

import android.content.Context
import com.blankj.utilcode.util.Utils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The signed-in user, the device and the game being viewed, kept in SharedPreferences. The login
 * screen saves uid, token and member id through [save]; an empty uid means nobody is signed in.
 */
class UserSession private constructor() {
    var uid: String by Pref("uid")
    var token: String by Pref("token")

    var memberId: String by Pref("member_id")

    /** The game id saved by saveGameId / saveGid. */
    var gameId: String by Pref("game_id")

    private class Pref(private val key: String) : ReadWriteProperty<Any, String> {
        private val prefs get() = Utils.getApp().getSharedPreferences("user_session", Context.MODE_PRIVATE)

        override fun getValue(thisRef: Any, property: KProperty<*>): String = prefs.getString(key, null) ?: ""

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            prefs.edit().putString(key, value).apply()
        }
    }

    companion object {
        val instance = UserSession()

        var deviceId: String by Pref("device_id")
        var channel: String by Pref("channel")
        var systemInfo: String by Pref("system_info")

        fun save(uid: String, token: String, memberId: String) {
            instance.uid = uid
            instance.token = token
            instance.memberId = memberId
        }

        fun getUid() = instance.uid
        fun uid() = instance.uid
        fun userId() = instance.uid
        fun getMemberId() = instance.memberId
        fun memberId() = instance.memberId
        fun token() = instance.token
        fun deviceId() = deviceId

        fun saveGameId(gid: String) {
            instance.gameId = gid
        }

        fun saveGid(gid: String) = saveGameId(gid)
    }
}
