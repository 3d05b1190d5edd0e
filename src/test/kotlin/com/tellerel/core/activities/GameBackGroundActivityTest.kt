/*
 * Tests the per-game GM back end screen. top_detail fills the title, tips, region list and money
 * list, role_list and goods_search feed the pickers, and send_goods, recharge and open_role are
 * the actions. start() builds its intent through GameBackGroundActivity.start for game "101" and
 * waits for the title that marks the detail as loaded. choose() opens a picker, waits for the
 * option to appear, then picks it. The validation tests depend on earlier picks, because each
 * check passes only once the fields before it are filled.
 */
package com.tellerel.core.activities

import android.widget.EditText
import com.elvonex.core.api.GameApi
import com.tellerel.core.AppTest
import com.tellerel.core.R
import com.tellerel.core.utils.CountdownView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class GameBackGroundActivityTest : AppTest() {
    @Before
    fun replies() {
        replies["top_detail"] = """{"code":1,"data":{"name":"仙剑奇缘","role_name":"角色名","role_yxsx":"每日","role_yxkt":"开通说明",
            "kaitong_tip":"联系客服开通<br>每日更新","problem_tip":"反馈请留言",
            "region_arr":[{"id":"s1","name":"一区"},{"id":"s2","name":"二区"}],
            "money_detail_arr":[{"id":"m6","name":"6元"},{"id":"m30","name":"30元"}]}}"""
        replies["role_list"] = """{"code":1,"msg":"","list":[{"id":"r1","role":"逍遥剑客"}]}"""
        replies["goods_search"] = """{"code":1,"data":[{"id":"g1","value":"金币x100"},{"id":"g2","value":"金币x1000"}]}"""
    }

    private fun start(): GameBackGroundActivity {
        // startedBy captures the intent that the activity's own start() builds, so the test gets
        // the same extras as a real caller.
        val intent = startedBy { GameBackGroundActivity.start(it, "101") }
        // The title is the game name from top_detail followed by "--GM后台", so seeing it proves the
        // detail reply was applied.
        return Robolectric.buildActivity(GameBackGroundActivity::class.java, intent).setup().get().also { activity ->
            waitUntil { activity.title == "仙剑奇缘--GM后台" }
        }
    }

    private fun GameBackGroundActivity.choose(view: Int, item: String) {
        click(view)
        // Picker options can arrive asynchronously (roles come from role_list). The wait therefore
        // polls until the latest dialog is showing and its decor view holds a view with the item's
        // text.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog().window!!.decorView.let {
            ArrayList<android.view.View>().also { v -> it.findViewsWithText(v, item, android.view.View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() } }
        pickInLatestDialog(item)
    }

    @Test
    fun loadsTheGameAndItsTips() {
        val activity = start()
        assertEquals("101", calls("top_detail").single()["id"])
        assertEquals("点击开通每日后台仙剑奇缘", activity.text(R.id.tvOpenMember))
        assertEquals("请输入角色名", activity.findViewById<EditText>(R.id.inputName).hint)
        assertEquals("开通说明", activity.text(R.id.gmkttsapp))
        activity.click(R.id.tvOpenType)
        assertEquals("联系客服开通\n每日更新", ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.tvContent).text.toString())
    }

    @Test
    fun sendingAnItemChecksRegionRoleAndItemInThatOrder() {
        val activity = start()
        replies["send_goods"] = """{"code":1,"msg":"发送成功"}"""
        // With nothing picked, each click yields a single toast for the first missing field:
        // region, then role, then item.
        activity.click(R.id.tvSendEdArticle)
        assertEquals("请选择大区", toast())
        activity.choose(R.id.tvThrong, "二区")
        activity.click(R.id.tvSendEdArticle)
        assertEquals("请选择角色", toast())
        activity.choose(R.id.tvSelctRole, "逍遥剑客")
        activity.click(R.id.tvSendEdArticle)
        assertEquals("请选择发送的物品", toast())
        activity.findViewById<EditText>(R.id.edArticleName).setText("金币")
        activity.choose(R.id.tvSelectedArticle, "金币x1000")
        activity.findViewById<EditText>(R.id.edSelectedArticleNumber).setText("3")
        activity.click(R.id.tvSendEdArticle)
        waitUntil { toast() == "发送成功" }
        val sent = calls("send_goods").single()
        // "s2" and "g2" are the ids behind the labels picked above, and "3" is the typed quantity.
        assertEquals(listOf("101", "逍遥剑客", "s2", "g2", "3", "2"),
            listOf(sent["shouyou_id"], sent["role"], sent["region_id"], sent["goods_id"], sent["goods_num"], sent["req_type"]))
        assertEquals("金币", calls("goods_search").single()["name"])
        // A successful send starts the countdown on the button, which disables it.
        assertFalse(activity.findViewById<CountdownView>(R.id.tvSendEdArticle).isEnabled)
    }

    @Test
    fun rechargeChecksMoneyAndStartsTheCountdownOnlyOnSuccess() {
        val activity = start()
        activity.choose(R.id.tvThrong, "一区")
        activity.choose(R.id.tvSelctRole, "逍遥剑客")
        // tvArticleNameSearch is the recharge button here, and it refuses to send until an amount
        // is picked.
        activity.click(R.id.tvArticleNameSearch)
        assertEquals("请选择充值金额", toast())
        activity.choose(R.id.edCzMoney, "30元")
        replies["recharge"] = """{"code":0,"msg":"角色不在线"}"""
        activity.click(R.id.tvArticleNameSearch)
        waitUntil { toast() == "角色不在线" }
        // On a code 0 reply the button stays enabled, because the countdown starts only on
        // success.
        assertTrue(activity.findViewById<CountdownView>(R.id.tvArticleNameSearch).isEnabled)
        replies["recharge"] = """{"code":1,"msg":"充值成功"}"""
        activity.click(R.id.tvArticleNameSearch)
        waitUntil { toast() == "充值成功" }
        // last() is used because two recharge requests were sent, the refused one and the accepted
        // one.
        assertEquals(listOf("s1", "m30"), calls("recharge").last().let { listOf(it["region_id"], it["money"]) })
        assertFalse(activity.findViewById<CountdownView>(R.id.tvArticleNameSearch).isEnabled)
    }

    @Test
    fun searchWithoutResultsAndOpeningARoleShowTheirMessages() {
        val activity = start()
        replies["goods_search"] = """{"code":1,"data":[]}"""
        activity.click(R.id.tvSelectedArticle)
        waitUntil { toast() == "该物品不存在，请重新搜索" }

        // A name of blanks only is rejected before any request is made, which is why open_role
        // later has exactly one call.
        activity.findViewById<EditText>(R.id.inputName).setText("   ")
        activity.click(R.id.tvOpenMember)
        assertEquals("请输入角色名称", toast())
        replies["open_role"] = """{"code":1,"msg":"已开通角色新角色"}"""
        activity.findViewById<EditText>(R.id.inputName).setText("新角色")
        activity.click(R.id.tvOpenMember)
        waitUntil { toast() == "已开通角色新角色" }
        assertEquals(listOf("101", "新角色"), calls("open_role").single().let { listOf(it["shouyou_id"], it["role"]) })
    }
}
