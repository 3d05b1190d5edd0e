package com.elvonex.core.beans

import java.io.Serializable

/**
 * One comment on a game.
 */
data class Pinglun(
    val id: String = "",
    val nickname: String = "",
    val content: String = "",
    val point: String = "",
    val create_time: String = ""
) : Serializable
