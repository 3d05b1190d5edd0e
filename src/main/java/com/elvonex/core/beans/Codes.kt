package com.elvonex.core.beans

/**
 * A list reply: some calls send the items in data, others in list; p and max_p page them.
 */
data class Codes<T>(
    val code: Int = 0,
    val message: String = "",
    val msg: String = "",
    val data: ArrayList<T>? = null,
    val list: ArrayList<T>? = null,
    val p: Int = 0,
    val max_p: Int = 0
)
