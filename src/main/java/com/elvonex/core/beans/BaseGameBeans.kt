/*
 * Holds a response's code, message and two nullable Game lists, data and tuijian, plus p and
 * max_p.
 */
package com.elvonex.core.beans

data class BaseGameBeans(
    var message: String="",
    val code: Int=0,
    val data: ArrayList<Game>? = null,
    val tuijian: ArrayList<Game>? = null,
    val p: Int = 0,
    val max_p: Int = 0
)
