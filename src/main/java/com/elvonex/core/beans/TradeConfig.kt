package com.elvonex.core.beans

/**
 * The trading rules the server sends.
 */
data class TradeConfig(
    val rate: String = "",
    val notice: String = ""
)
