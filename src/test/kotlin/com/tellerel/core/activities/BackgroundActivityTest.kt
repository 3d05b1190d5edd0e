/*
 * Exercises the bound-games management screen under Robolectric, with canned server replies keyed
 * by request name. Each test starts the activity and waits until both the rebind counts from
 * "info" and the first page's list from "bind_game" have been bound. It then clicks through the
 * screen and checks the views and the parameters of the recorded requests. A reply has to be
 * placed in replies before the action that triggers its request, because a later change only
 * affects the next load.
 */
package com.tellerel.core.activities

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.AppTest
import com.tellerel.core.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class BackgroundActivityTest : AppTest() {
    @Before
    fun replies() {
        // The "gm_vip1" value of 3 is what start() waits for at the end of tvXyCs1, so it marks
        // that the counts have been bound to the views.
        replies["info"] = """{"code":1,"data":{"gm_unbind_num":"2","xiyou_unbind_num":"1","gm_vip1":"3"}}"""
        // Two games, so the first page's adapter reports itemCount 2 once the list has loaded.
        replies["bind_game"] = """{"code":1,"msg":"","list":[{"id":"101","name":"仙剑奇缘","icon":""},{"id":"102","name":"三国战记","icon":""}]}"""
    }

    /**
     * setup() only drives the lifecycle, while the loads finish asynchronously, so the wait polls
     * both the counts text and page 0's adapter.
     */
    private fun start() = Robolectric.buildActivity(BackgroundActivity::class.java).setup().get().also { activity ->
        waitUntil { activity.text(R.id.tvXyCs1).endsWith("3") && pageList(activity, 0)?.adapter?.itemCount == 2 }
    }

    /**
     * Pages are found by their position among the fragment manager's fragments. The function gives
     * null until that fragment's view exists, and the wait conditions rely on that null.
     */
    private fun pageList(activity: BackgroundActivity, page: Int): RecyclerView? =
        activity.supportFragmentManager.fragments.getOrNull(page)?.view?.findViewById(R.id.recyclerView)

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !! turns
     * a missing row into an immediate test failure.
     */
    private fun row(activity: BackgroundActivity, position: Int) =
        pageList(activity, 0)!!.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun showsCountsAndBothTabsOfBoundGames() {
        val activity = start()
        assertEquals("游戏管理", activity.title)
        assertEquals("普通包站会员重绑次数：2", activity.text(R.id.tvPtCs))
        assertEquals("稀有包站会员重绑次数：1", activity.text(R.id.tvXyCs))
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayoutBackGround)
        assertEquals(listOf("普通包站", "稀有包站"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // The two tabs request with type 1 and type 2, compared as a set so the order of the two
        // fragment loads does not matter.
        assertEquals(setOf("1", "2"), calls("bind_game").map { it["type"] }.toSet())
        assertEquals(listOf("1001"), calls("bind_game").map { it["uid"] }.distinct())
    }

    @Test
    fun redeemingACodeRefreshesTheCountsOnlyWhenAccepted() {
        val activity = start()
        val infoCalls = calls("info").size
        replies["gm_vip_code"] = """{"code":0,"msg":"兑换码无效"}"""
        redeem(activity, R.id.tvXyQx, "ABC123")
        waitUntil { toast() == "兑换码无效" }
        assertEquals(listOf("2", "ABC123"), calls("gm_vip_code").last().let { listOf(it["gm_vip_id"], it["code"]) })
        assertEquals(infoCalls, calls("info").size)

        replies["gm_vip_code"] = """{"code":1,"msg":"兑换成功"}"""
        redeem(activity, R.id.tvPtQx, "GOOD")
        // The counts refresh only after the accepted reply arrives, so the wait covers both the
        // toast and one extra "info" call.
        waitUntil { toast() == "兑换成功" && calls("info").size == infoCalls + 1 }
        assertEquals("1", calls("gm_vip_code").last()["gm_vip_id"])
    }

    private fun redeem(activity: BackgroundActivity, button: Int, code: String) {
        activity.click(button)
        // getLatestDialog is only the code popup because the button click just before opened it.
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.edCode).setText(code)
        popup.findViewById<View>(R.id.tvConfirm).performClick()
    }

    @Test
    fun deletingAGameReloadsTheListAndTheCounts() {
        val activity = start()
        val infoCalls = calls("info").size
        val listCalls = calls("bind_game").size
        replies["del_role"] = """{"code":1,"msg":"删除成功"}"""
        // The reload after the delete gets this one-game reply, so the drop in itemCount from 2 to
        // 1 signals that the list was fetched again.
        replies["bind_game"] = """{"code":1,"msg":"","list":[{"id":"102","name":"三国战记","icon":""}]}"""
        row(activity, 0).findViewById<View>(R.id.tvDel).performClick()
        waitUntil { pageList(activity, 0)?.adapter?.itemCount == 1 && calls("info").size > infoCalls }
        // single() also proves the delete was sent exactly once, carrying row 0's id "101".
        assertEquals("101", calls("del_role").single()["shouyou_id"])
        assert(calls("bind_game").size > listCalls)
        assertEquals("删除成功", toast())
    }

    @Test
    fun emptyListShowsNotDataAndEnterOpensTheBackEnd() {
        // Set before the activity is built so that the first load already returns an empty list.
        replies["bind_game"] = """{"code":1,"msg":"","list":[]}"""
        // start() is not used here because it waits for two rows.
        val activity = Robolectric.buildActivity(BackgroundActivity::class.java).setup().get()
        waitUntil { activity.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<View>(R.id.notData)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, pageList(activity, 0)!!.visibility)

        replies["bind_game"] = """{"code":1,"msg":"","list":[{"id":"103","name":"消消乐园","icon":""}]}"""
        activity.findViewById<ViewPager>(R.id.viewPagerBackGround).currentItem = 0
        // autoRefresh reloads page 0 with the one-game reply set above, which makes the list
        // visible again.
        activity.supportFragmentManager.fragments[0].view!!.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refresh).autoRefresh()
        waitUntil { pageList(activity, 0)?.visibility == View.VISIBLE }
        row(activity, 0).findViewById<View>(R.id.tvEnterBackground).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GameBackGroundActivity::class.java.name, next.component!!.className)
        // The started intent carries the row's game id as the "gid" extra.
        assertEquals("103", next.getStringExtra("gid"))
    }
}
