package com.elvonex.core.beans

/**
 * The signed-in user's rebind counts.
 */
data class UserInfo(
    val uid: String = "",
    val gm_unbind_num: String = "0",
    val xiyou_unbind_num: String = "0",
    val gm_vip1: String = "0"
)
