package com.elvonex.core.beans

/**
 * The introduction content, sent with its code and message in the same object.
 */
data class GameBottomDetail(
    val code: Int = 0,
    val message: String = "",
    val content: String = ""
)
