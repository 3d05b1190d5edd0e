package com.elvonex.core.beans

/**
 * Store model class
 */
data class GameGoodsModel(
    val id: String = "",
    val value: String = "",
    val name: String = "",
    val role: String = "",
)
