package com.tellerel.core.pager.gamedetail

import com.elvonex.core.api.GameApi
import com.elvonex.core.beans.Deal
import com.elvonex.core.listeners.GiftCodeView

/**
 * The trades tab.
 */
class GameDealFragment : TextTabFragment() {
    override fun load() {
        GameApi.loadGameInfo3(gameId.toIntOrNull() ?: 0, object : GiftCodeView {
            override fun showList(data: ArrayList<*>?, p: Int, max_p: Int) {
                val deals = data.orEmpty().filterIsInstance<Deal>()
                show(if (deals.isEmpty()) "暂无交易" else deals.joinToString("\n") { "${it.title}  ￥${it.price}" })
            }

            override fun showFailure() = show("暂无交易")
        })
    }
}
