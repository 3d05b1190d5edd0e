/*
 * Declares the game loading calls an implementation supplies; each takes its ids or paging values
 * and reports through the GiftCodeView passed in.
 */
package com.elvonex.core.interfaces

import com.elvonex.core.listeners.GiftCodeView

/**
 * The game calls that report to a GiftCodeView.
 */
interface GameListApi {
    fun loadGameInfo1(listener: GiftCodeView)
    fun loadGameInfo2(gameId: Int, listener: GiftCodeView)
    fun loadGameInfo3(gameId: Int, listener: GiftCodeView)
    fun loadCategories(listener: GiftCodeView)
    fun loadGiftCode(id: String, listener: GiftCodeView)
    fun loadGameList(listener: GiftCodeView)
    fun loadRanking(m: Int, type: Int, page: Int, listener: GiftCodeView)
    fun loadCategoryGames(type: Int, page: Int, listener: GiftCodeView)
}
