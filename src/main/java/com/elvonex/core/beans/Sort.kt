package com.elvonex.core.beans

/**
 * One game category.
 */
data class Sort(
    val id: String = "",
    val name: String = ""
)
