package com.tellerel.core.pager.gamedetail

import com.elvonex.core.api.GameApi
import com.elvonex.core.beans.Server
import com.elvonex.core.listeners.GiftCodeView

/**
 * The server openings tab.
 */
class GameServerFragment : TextTabFragment() {
    override fun load() {
        GameApi.loadGameInfo2(gameId.toIntOrNull() ?: 0, object : GiftCodeView {
            override fun showList(data: ArrayList<*>?, p: Int, max_p: Int) {
                val servers = data.orEmpty().filterIsInstance<Server>()
                show(if (servers.isEmpty()) "暂无开服信息" else servers.joinToString("\n") { "${it.create_time}  ${it.server_name}" })
            }

            override fun showFailure() = show("暂无开服信息")
        })
    }
}
