package com.elvonex.core.beans

/**
 * One reply with a single payload in data; message and msg are both texts the server may fill.
 */
data class Code<T>(
    val code: Int = 0,
    val message: String = "",
    val msg: String = "",
    val data: T? = null
)
