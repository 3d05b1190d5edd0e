/*
 * Tests GameApi against AppTest's scripted server. Each test writes replies keyed by ac and runs
 * calls through a Recorder or plain lambdas. It then waits on the main looper and checks both what
 * reached the listener and the parameters the request carried. The tests cover parsed replies,
 * empty bodies, refusals, dropped connections, request signatures, and the rules for bound games
 * and top details.
 */
package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.CodeSort
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.GameTopDetail
import com.elvonex.core.beans.Pinglun
import com.elvonex.core.beans.Sort
import com.elvonex.core.beans.TradeConfig
import com.elvonex.core.config.UserSession
import com.elvonex.core.listeners.GiftCodeView
import com.tellerel.core.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class GameApiTest : AppTest() {
    /** Records every callback a GiftCodeView gets, as "name:value". */
    private class Recorder : GiftCodeView {
        /**
         * Entries are appended in callback order. Both error callbacks write "error:", so the
         * tests cannot tell them apart.
         */
        val got = ArrayList<String>()
        override fun showFailure() { got += "failure" }
        override fun showList(data: ArrayList<*>?, p: Int, max_p: Int) { got += "list:${data?.size}" }
        override fun showError(msg: String) { got += "error:$msg" }
        override fun showDetail(detail: Any) { got += "detail:${(detail as? Game)?.name ?: detail}" }
        override fun showCode(code: String) { got += "code:$code" }
        override fun onError(msg: String) { got += "error:$msg" }
        override fun onGameList(data: ArrayList<Game>?, p: Int, max_p: Int) { got += "games:${data?.map { it.name }}:$p/$max_p" }
        override fun onGameSort(result: CodeSort<Game>, p: Int, max_p: Int) { got += "sort:${result.data?.map { it.name }}:$p/$max_p" }
        override fun onSortList(data: ArrayList<Sort>?) { got += "sorts:${data?.map { it.name }}" }
    }

    /**
     * Waits only for the first entry, so a one-item assertion checks that no second callback
     * arrived before that moment.
     */
    private fun record(call: (GiftCodeView) -> Unit): List<String> {
        val recorder = Recorder()
        call(recorder)
        waitUntil { recorder.got.isNotEmpty() }
        return recorder.got
    }

    @Test
    fun retrofitCallsHandTheParsedReplyToTheirListener() {
        // Each key is the ac parameter the dispatcher reads, so each GameApi call picks up only
        // its own reply.
        replies["fenlei"] = """{"code":1,"data":[{"id":"1","name":"角色"}]}"""
        replies["game_list"] = """{"code":1,"data":{"id":"101","name":"仙剑奇缘"}}"""
        replies["paihang"] = """{"code":1,"data":[{"name":"仙剑奇缘"}],"p":2,"max_p":5}"""
        replies["fenlei_game"] = """{"code":1,"data":[{"name":"三国战记"}],"p":1,"max_p":1}"""
        replies["get_lb"] = """{"code":1,"data":"LB-101"}"""
        assertEquals(listOf("sorts:[角色]"), record { GameApi.loadCategories(it) })
        assertEquals(listOf("detail:仙剑奇缘"), record { GameApi.loadGameList(it) })
        assertEquals(listOf("games:[仙剑奇缘]:2/5"), record { GameApi.loadRanking(1, 2, 2, it) })
        // The request for loadRanking(1, 2, 2) must carry type 2, page 2 and m 1, and the reply's
        // p and max_p reach the listener as 2/5.
        assertEquals(listOf("2", "2", "1"), calls("paihang").single().let { c -> listOf("type", "page", "m").map { c[it] } })
        assertEquals(listOf("sort:[三国战记]:1/1"), record { GameApi.loadCategoryGames(3, 1, it) })
        assertEquals(listOf("code:LB-101"), record { GameApi.loadGiftCode("101", it) })
        // token and member_id come from the session AppTest saved, not from the call's arguments.
        assertEquals(listOf("tok1001", "m1"), calls("game_list").single().let { listOf(it["token"], it["member_id"]) })
    }

    @Test
    fun retrofitCallbacksReportNullBodiesRefusalsAndFailures() {
        // A 204 with no body reports the call's own failure text. A body without data yields a
        // fixed placeholder code instead.
        replies["get_lb"] = NO_BODY
        assertEquals(listOf("error:领取失败"), record { GameApi.loadGiftCode("101", it) })
        replies["get_lb"] = """{"code":1}"""
        assertEquals(listOf("code:未生成礼包码,请重新领取"), record { GameApi.loadGiftCode("101", it) })
        // Code 1 without data goes to showError with the server message for game_info1, but to
        // showFailure for game_list.
        replies["game_info1"] = """{"code":1,"message":"没有简介"}"""
        assertEquals(listOf("error:没有简介"), record { GameApi.loadGameInfo1(it) })
        replies["game_list"] = """{"code":1}"""
        assertEquals(listOf("failure"), record { GameApi.loadGameList(it) })
        // loadGameInfo2 and loadGameInfo3 report a refusal and a dropped connection alike as
        // showFailure.
        replies["game_info2"] = """{"code":0,"message":"无"}"""
        assertEquals(listOf("failure"), record { GameApi.loadGameInfo2(101, it) })
        replies["game_info3"] = DISCONNECT
        assertEquals(listOf("failure"), record { GameApi.loadGameInfo3(101, it) })
        replies["paihang"] = NO_BODY
        assertEquals(listOf("error:查询失败"), record { GameApi.loadRanking(1, 1, 1, it) })
        // Every listed ac now drops its connection, and each call reports its fixed text rather
        // than a server message.
        for (ac in listOf("fenlei", "get_lb", "game_info1", "paihang", "fenlei_game")) replies[ac] = DISCONNECT
        assertEquals(listOf("error:查询失败"), record { GameApi.loadCategories(it) })
        assertEquals(listOf("error:领取失败"), record { GameApi.loadGiftCode("101", it) })
        assertEquals(listOf("error:查询失败"), record { GameApi.loadGameInfo1(it) })
        assertEquals(listOf("error:查询失败"), record { GameApi.loadRanking(1, 1, 1, it) })
        assertEquals(listOf("error:查询失败"), record { GameApi.loadCategoryGames(3, 1, it) })
    }

    @Test
    fun signedCallsSendTheTimeTheySigned() {
        replies["get_lb"] = """{"code":1,"data":"LB"}"""
        record { GameApi.loadGiftCode("101", it) }
        val gift = calls("get_lb").single()
        // get_lb is signed with md5 of uid, time and a fixed salt string, and pinglun_status with
        // httpSign of uid and time. Both use the t value the request itself sent.
        assertEquals(MessageUtil.md5("1001" + gift["t"] + "YOUR_SIGN_SALT"), gift["sign"])
        replies["pinglun_status"] = """{"code":1,"message":"可以评论"}"""
        val allowed = ArrayList<Boolean>()
        GameApi.checkPostStatus("101") { allowed += it }
        waitUntil { allowed == listOf(true) }
        val status = calls("pinglun_status").single()
        assertEquals(MessageUtil.httpSign("1001" + status["t"]), status["sign"])
        // Pins md5 to lowercase hex, checked against the standard digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MessageUtil.md5("abc"))
    }

    @Test
    fun coroutineCallsHandTheParsedReplyToTheirListener() {
        // The session game id is set first because loadLatestComments sends it as id, which is
        // checked below.
        UserSession.saveGameId("102")
        replies["verify_code"] = """{"code":1,"message":"验证成功"}"""
        replies["hot_top_detail"] = """{"code":1,"message":"","name":"三国战记"}"""
        replies["sub_pinglun"] = """{"code":1,"data":[{"content":"好玩"}]}"""
        replies["trade_config"] = """{"code":1,"data":{"rate":"0.05"}}"""
        val got = ArrayList<Any?>()
        GameApi.verifyCode("7") { got += it }
        GameApi.loadHotTopDetail("102") { got += it?.name }
        GameApi.loadLatestComments { got += it?.map(Pinglun::content) }
        GameApi.loadTradeConfig { got += it?.rate }
        waitUntil { got.size == 4 }
        // The four replies may arrive in any order, so the values are compared as a set.
        assertEquals(setOf(true, "三国战记", listOf("好玩"), "0.05"), got.toSet())
        assertEquals("102", calls("sub_pinglun").single()["id"])
        assertEquals("验证成功", toast())

        replies["verify_code"] = DISCONNECT
        replies["trade_config"] = """{"code":0}"""
        got.clear()
        GameApi.verifyCode("7") { got += it }
        GameApi.loadTradeConfig { got += it }
        waitUntil { got.size == 2 }
        // A dropped connection gives verifyCode false, and a refused trade_config gives null.
        assertEquals(setOf(false, null), got.toSet())
    }

    @Test
    fun boundGamesAndTopDetailKeepTheirRules() {
        // A successful bind_game reply without data still calls back, with an empty list.
        replies["bind_game"] = """{"code":1,"msg":""}"""
        val lists = ArrayList<List<Any>>()
        GameApi.loadBindGames(1) { lists += it }
        waitUntil { lists == listOf(emptyList<Any>()) }

        // On code 0, bind_game and top_detail only toast the message and never call back. So lists
        // keeps its one entry and details stays empty.
        replies["bind_game"] = """{"code":0,"message":"未登录","msg":""}"""
        replies["top_detail"] = """{"code":0,"message":"游戏不存在"}"""
        val details = ArrayList<GameTopDetail>()
        GameApi.loadBindGames(2) { lists += it }
        waitUntil { toast() == "未登录" }
        GameApi.loadTopDetail("999") { details += this }
        waitUntil { toast() == "游戏不存在" }
        assertEquals(1, lists.size)
        assertEquals(emptyList<GameTopDetail>(), details)
    }
}
