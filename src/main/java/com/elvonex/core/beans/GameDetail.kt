package com.elvonex.core.beans

/**
 * The introduction tab of a game.
 */
data class GameDetail(
    val name: String = "",
    val summary: String = "",
    val content: String = ""
)
