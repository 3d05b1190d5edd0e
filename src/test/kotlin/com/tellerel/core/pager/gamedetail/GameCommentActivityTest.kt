/*
 * Tests the comment screen for game "101". post() fills the text, sets a 4-star rating and clicks
 * submit, and the tests check the pinglun_add parameters and whether the screen closes. Started
 * with type 0, the screen finishes after an accepted comment; started with type 2, it stays open.
 */
package com.tellerel.core.pager.gamedetail

import android.widget.EditText
import com.tellerel.core.AppTest
import com.tellerel.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import per.wsj.library.AndRatingBar

class GameCommentActivityTest : AppTest() {
    private fun start(type: Int?) = Robolectric.buildActivity(
        GameCommentActivity::class.java, startedBy { GameCommentActivity.start(it, "101", null, null, type, null) }
    ).setup().get()

    private fun GameCommentActivity.post(content: String) {
        findViewById<EditText>(R.id.edContent).setText(content)
        findViewById<AndRatingBar>(R.id.rbScore).rating = 4f
        click(R.id.tvSubmit)
    }

    @Test
    fun aPostedCommentReachesTheServerAndClosesTheScreen() {
        replies["pinglun_add"] = """{"code":1,"message":"评论成功"}"""
        val activity = start(0)
        activity.post("很好玩")
        waitUntil { activity.isFinishing }
        val sent = calls("pinglun_add").single()
        // The rating of 4f goes out as "4", and pid and ppid go out as "0" when null was passed to
        // start().
        assertEquals(listOf("101", "很好玩", "4", "0", "0", "1001"), listOf("id", "content", "point", "pid", "ppid", "uid").map { sent[it] })
        assertEquals("评论成功", toast())
    }

    @Test
    fun anEmptyOrRefusedCommentLeavesTheScreenOpen() {
        val activity = start(0)
        activity.post("  ")
        assertEquals("请输入评论内容", toast())
        replies["pinglun_add"] = """{"code":0,"message":"评论太频繁"}"""
        activity.post("再评一次")
        waitUntil { toast() == "评论太频繁" }
        // A code 0 reply shows its message but keeps the screen open.
        assertFalse(activity.isFinishing)

        replies["pinglun_add"] = """{"code":1,"message":"评论成功"}"""
        // A second activity started with type 2 stays open even after the reply is accepted.
        val stays = start(2)
        stays.post("不关闭")
        waitUntil { toast() == "评论成功" }
        assertFalse(stays.isFinishing)
        assertTrue(calls("pinglun_add").size == 2)
    }
}
