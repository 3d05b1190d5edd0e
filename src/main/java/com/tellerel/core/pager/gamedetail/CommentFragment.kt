/*
 * Loads the session game's comments and shows each as nickname, score, time and content, separated
 * by blank lines, or an empty-state text.
 */
package com.tellerel.core.pager.gamedetail

import com.elvonex.core.api.GameApi

/**
 * The comments tab.
 */
class CommentFragment : TextTabFragment() {
    override fun load() {
        GameApi.loadComments(gameId) { list ->
            show(if (list.isNullOrEmpty()) "暂无评论" else
                list.joinToString("\n\n") { "${it.nickname}（${it.point}分）${it.create_time}\n${it.content}" })
        }
    }
}
