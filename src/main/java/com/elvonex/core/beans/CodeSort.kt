package com.elvonex.core.beans

/**
 * The games of one category, handed on whole with its paging fields.
 */
data class CodeSort<T>(
    val code: Int = 0,
    val message: String = "",
    val data: ArrayList<T>? = null,
    val p: Int = 0,
    val max_p: Int = 0
)
