/*
 * Trades tab: lists the session game's trades as title and price lines, and a non-numeric game id
 * is requested as 0.
 */
package com.tellerel.core.pager.gamedetail

import com.elvonex.core.api.GameApi
import com.elvonex.core.beans.Deal

/**
 * The trades tab.
 */
class GameDealFragment : TextTabFragment() {
    override fun load() {
        GameApi.loadGameInfo3(gameId.toIntOrNull() ?: 0, listListener<Deal>("暂无交易") { "${it.title}  ￥${it.price}" })
    }
}
