package com.elvonex.core.beans

/**
 * One trade offered for a game.
 */
data class Deal(
    val id: String = "",
    val title: String = "",
    val price: String = ""
)
