/*
 * Server tab: lists the session game's server openings as time and name lines, and a non-numeric
 * game id is sent as 0.
 */
package com.tellerel.core.pager.gamedetail

import com.elvonex.core.api.GameApi
import com.elvonex.core.beans.Server

/**
 * The server openings tab.
 */
class GameServerFragment : TextTabFragment() {
    override fun load() {
        GameApi.loadGameInfo2(gameId.toIntOrNull() ?: 0, listListener<Server>("暂无开服信息") { "${it.create_time}  ${it.server_name}" })
    }
}
