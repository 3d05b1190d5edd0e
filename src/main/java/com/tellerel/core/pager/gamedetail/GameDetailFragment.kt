/*
 * Introduction tab. Two loads share one listener, and each reply fills only its own half. Every
 * reply redraws the joined text, so the screen shows whichever parts have arrived, in either
 * order.
 */
package com.tellerel.core.pager.gamedetail

import com.elvonex.core.api.GameApi
import com.elvonex.core.beans.GameBottomDetail
import com.elvonex.core.beans.GameDetail
import com.elvonex.core.listeners.GiftCodeView

/**
 * The introduction tab: the game's summary and its content.
 */
class GameDetailFragment : TextTabFragment() {
    private var summary = ""
    private var content = ""

    private val listener = object : GiftCodeView {
        override fun showDetail(detail: Any) {
            when (detail) {
                is GameDetail -> summary = detail.summary
                is GameBottomDetail -> content = detail.content
            }
            // Empty parts are dropped, so a part that arrives alone has no leading blank lines.
            show(listOf(summary, content).filter { it.isNotEmpty() }.joinToString("\n\n"))
        }

        override fun showError(msg: String) = show(msg)
    }

    override fun load() {
        GameApi.loadGameInfo1(listener)
        GameApi.loadGameInfoContent(listener)
    }
}
