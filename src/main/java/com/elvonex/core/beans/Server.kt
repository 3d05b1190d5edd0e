package com.elvonex.core.beans

/**
 * One server opening of a game.
 */
data class Server(
    val server_name: String = "",
    val create_time: String = ""
)
