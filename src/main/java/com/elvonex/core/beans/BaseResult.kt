/*
 * Generic response wrapper with a code, two message fields and nullable T payloads in data and
 * list.
 */
package com.elvonex.core.beans

data class BaseResult<T>(
    var message: String="",
    var msg: String="",
    val code: Int=0,
    val data: T? = null,
    val list: T? = null
)
