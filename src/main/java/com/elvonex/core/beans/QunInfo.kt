package com.elvonex.core.beans

/**
 * A game's group: its name, whether the user joined ("0" not), new messages, members and page.
 */
data class QunInfo(
    val name: String = "",
    val is_join: String = "0",
    val new_xiaoxi: String = "",
    val num: String = "0",
    val url: String = ""
)
