package com.elvonex.core.beans

/**
 * One tab of a game's detail page: type 0-3 a page, 4 the community entry; status false hides it.
 */
data class IndexTop(
    val id: Int = 0,
    val type: Int = 0,
    val status: Boolean = false,
    val title: String = ""
)
