/*
 * Runs every test against both detail screens, fed with canned replies for the game detail, tab
 * list, group info and each tab's content. start() launches the chosen class through its own
 * start() and waits until the name, at least one tab and the group block are shown. The tests then
 * cover header formatting, which tabs survive filtering, favourite toggling, where each entry
 * navigates, sign-in gating and a download button driven by the "GAMETASK" LiveEventBus channel.
 * Each test's reply overrides must be set before start() or before the click that uses them.
 */
package com.tellerel.core.pager.gamedetail

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.DownTaskBean
import com.elvonex.core.config.UserSession
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.AppTest
import com.tellerel.core.R
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.GameBackGroundActivity
import com.tellerel.core.download.down.DownActivity
import com.tellerel.core.pager.weal.community.CommunityActivity
import com.tellerel.core.pager.weal.gift.GiftOCouponRecordActivity
import com.tellerel.core.uis.AnimDownloadProgressButton
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Every test runs for both detail classes, each started through its own start(). */
@RunWith(ParameterizedRobolectricTestRunner::class)
class GameDetailActivityTest(private val screen: Class<out Activity>) : AppTest() {
    /**
     * Each array is one constructor argument list, and "{0}" names each run after its class.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun screens() = listOf(arrayOf(GMGameDetailActivity1::class.java), arrayOf(GMGameDetailActivity2::class.java))
    }

    /**
     * A JSON fragment without braces, so each test can splice it into top_detail next to the
     * fields it varies.
     */
    private val detail = """"name":"仙剑奇缘","size":"120","type":"角色","point":"4.8","system_type":"1","aurl":"http://x/101.apk","fenxiang":"http://x/s/101",
        "paihang":"1","shoucang":"0","lb_num":"3","coupon_num":"2","servers":{"code":1,"data":[{"server_name":"一区","create_time":"05-01"}]}"""

    @Before
    fun replies() {
        // Discount "5.5" is shown as "5.5折", and the coupon bounds 10 and 100 become
        // "领取10～100优惠券".
        replies["top_detail"] = """{"code":1,"data":{$detail,"zhekou":"5.5","small_coupon":"10","max_coupon":"100","biaoqian":["仙侠","回合"]}}"""
        replies["game_tabs"] = """{"code":1,"data":[{"type":0,"status":true,"title":"详情"},{"type":1,"status":true,"title":"评论"},
            {"type":5,"status":true,"title":"未知"},{"type":2,"status":false,"title":"停用"},{"type":2,"status":true,"title":"开服"},
            {"type":3,"status":true,"title":"交易"},{"type":4,"status":true,"id":9,"title":"社区"}]}"""
        // is_join "0" is expected to show the join prompt, and num 128 becomes "已有128人加入".
        replies["qun_info"] = """{"code":1,"data":{"name":"仙剑玩家群","is_join":"0","new_xiaoxi":"3","num":"128","url":"http://x/qun"}}"""
        replies["game_info1"] = """{"code":1,"data":{"summary":"经典仙侠"}}"""
        replies["gameinfo_content"] = """{"code":1,"content":"自由修仙"}"""
        replies["pinglun_list"] = """{"code":1,"data":[{"nickname":"玩家","point":"5","content":"好玩"}]}"""
        replies["game_info2"] = """{"code":1,"data":[{"server_name":"一区","create_time":"05-01"}]}"""
        replies["game_info3"] = """{"code":1,"data":[{"title":"金币出售","price":"30"}]}"""
    }

    /**
     * The type extra defaults to "1", and the header-rules test passes an empty one.
     */
    private fun start(type: String = "1"): Activity {
        val intent = startedBy {
            // Each class has its own start(), so the class under test picks which one builds the
            // intent.
            if (screen == GMGameDetailActivity1::class.java) GMGameDetailActivity1.start(it, "101", type)
            else GMGameDetailActivity2.start(it, "101", type)
        }
        // The three conditions are fed by the top_detail, game_tabs and qun_info replies.
        return Robolectric.buildActivity(screen, intent).setup().get().also { activity ->
            waitUntil { activity.text(R.id.tv_gameName) == "仙剑奇缘" && activity.findViewById<TabLayout>(R.id.tab).tabCount > 0 &&
                activity.findViewById<View>(R.id.conQun).visibility == View.VISIBLE }
        }
    }

    private fun Activity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun showsTheHeaderTheGroupAndEachTabsContent() {
        val activity = start()
        // Opening the detail stores the game id in UserSession.
        assertEquals("101", UserSession.instance.gameId)
        // Size "120" and type "角色" are joined as "大小: 120M | 角色", and paihang "1" becomes "TOP:1".
        assertEquals("大小: 120M | 角色", activity.text(R.id.tv_tip))
        assertEquals("5.5折", activity.text(R.id.tv_zhekou))
        assertEquals("TOP:1", activity.text(R.id.tv_paiming))
        assertEquals("评分\n4.8", activity.text(R.id.img_pingfen))
        assertEquals("开服动态：05-01 一区", activity.text(R.id.news_title))
        assertEquals("领取10～100优惠券", activity.text(R.id.tv_quan_detail))
        assertEquals(listOf("3", "2"), listOf(activity.text(R.id.tv_gift_num), activity.text(R.id.tv_quan_tips)))
        val tags = activity.findViewById<LinearLayout>(R.id.bq)
        assertEquals(listOf("仙侠", "回合"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text })
        assertEquals(listOf("仙剑玩家群", "加入群聊>", "3", "已有128人加入"),
            listOf(R.id.tvName, R.id.tvJoin, R.id.tvMES, R.id.qunTips).map { activity.text(it) })
        assertTrue(activity.visible(R.id.shequ) && activity.visible(R.id.enterTheBackend))

        val tabs = activity.findViewById<TabLayout>(R.id.tab)
        assertEquals(listOf("详情", "评论", "开服", "交易"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        // Expected text per page: summary and content separated by a blank line; then
        // "nickname（point分）" over the comment; then "time  name"; then "title  ￥price".
        listOf("经典仙侠\n\n自由修仙", "玩家（5分）\n好玩", "05-01  一区", "金币出售  ￥30").forEachIndexed { page, text ->
            pager.currentItem = page
            // instantiateItem hands back the adapter's fragment for that page, and the wait lasts
            // until its view shows the text.
            waitUntil { (pager.adapter!!.instantiateItem(pager, page) as TextTabFragment).view?.let {
                it.findViewById<TextView>(R.id.tvContent).text.toString() == text } == true }
        }
        // distinct() shows that every comment request was for game "101".
        assertEquals(listOf("101"), calls("pinglun_list").map { it["id"] }.distinct())
    }

    @Test
    fun headerRulesForDiscountCountsCouponsAndTags() {
        // Edge values: a discount that already ends in "折", zero gift and coupon counts, an empty
        // rank, the string "null" as the low coupon bound, and no tags.
        replies["top_detail"] = """{"code":1,"data":{$detail,"zhekou":"10折","lb_num":"0","coupon_num":"0","paihang":"",
            "small_coupon":"null","max_coupon":"100","biaoqian":[]}}"""
        val activity = start(type = "")
        assertEquals("10折", activity.text(R.id.tv_zhekou))
        listOf(R.id.tv_zhekou, R.id.tv_paiming, R.id.tv_gift_num, R.id.tv_quan_tips, R.id.bq, R.id.enterTheBackend)
            .forEach { assertEquals(View.GONE, activity.findViewById<View>(it).visibility) }
        // With the low bound "null", the range is left out and only the generic coupon text
        // remains.
        assertEquals("领取优惠券", activity.text(R.id.tv_quan_detail))
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun favouriteTogglesBothWaysOnlyWhenSignedIn() {
        val activity = start()
        replies["shoucang_add"] = """{"code":1,"data":"577"}"""
        replies["shoucang_del"] = """{"code":1,"message":"已取消收藏"}"""
        // Index 1 of compoundDrawables is the top drawable, and its resource id tells which icon
        // is shown.
        fun favoured() = shadowOf(activity.findViewById<TextView>(R.id.tv_shoucang).compoundDrawables[1]).createdFromResId ==
            R.drawable.ic_game_shoucang
        assertTrue(!favoured())
        activity.click(R.id.tv_shoucang)
        waitUntil { favoured() }
        assertEquals("101", calls("shoucang_add").single()["id"])
        activity.click(R.id.tv_shoucang)
        waitUntil { !favoured() }
        assertEquals("577", calls("shoucang_del").single()["id"])

        // After saving empty session values, a tap only shows the sign-in toast.
        UserSession.save("", "", "")
        activity.click(R.id.tv_shoucang)
        assertEquals("请先登录", toast())
        // The pause gives any stray request time to be recorded before the count is checked.
        Thread.sleep(200)
        assertEquals(1, calls("shoucang_add").size)
    }

    @Test
    fun entriesOpenTheirScreensAndLoginGatedOnesNeedASignIn() {
        val activity = start()
        fun opened(id: Int) = activity.click(id).let { shadowOf(activity).nextStartedActivity }

        val gifts = opened(R.id.conLiBao)
        assertEquals(GiftOCouponRecordActivity::class.java.name, gifts.component!!.className)
        val url = gifts.getStringExtra("url")!!.toHttpUrl()
        val t = url.queryParameter("t")!!
        // "t" is read from the URL itself, so the expected sign is recomputed as md5 of uid, then
        // t, then the salt string shown.
        assertEquals(listOf("lb_list", "1001", "101", "m1", MessageUtil.md5("1001" + t + "YOUR_SIGN_SALT")),
            listOf("ac", "uid", "gid", "member_id", "sign").map { url.queryParameter(it) })
        // The coupon entry builds the same kind of URL with ac "coupon1".
        assertEquals("coupon1", opened(R.id.conQuan).getStringExtra("url")!!.toHttpUrl().queryParameter("ac"))
        opened(R.id.conQun).let {
            assertEquals(BrowserActivity::class.java.name, it.component!!.className)
            assertEquals(listOf("仙剑玩家群", "http://x/qun"), listOf(it.getStringExtra("title"), it.getStringExtra("url")))
        }
        assertEquals(GameCommentActivity::class.java.name, opened(R.id.tv_pinglun).component!!.className)
        assertEquals("101", opened(R.id.enterTheBackend).let { assertEquals(GameBackGroundActivity::class.java.name, it.component!!.className); it.getStringExtra("gid") })
        assertEquals("9", opened(R.id.shequ).let { assertEquals(CommunityActivity::class.java.name, it.component!!.className); it.getStringExtra("id") })

        activity.click(R.id.titleMore)
        // The "more" menu is a PopupWindow, found through the shadow application's latest one.
        val menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        menu.findViewById<View>(R.id.tv_down).performClick()
        assertEquals(DownActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        menu.findViewById<View>(R.id.tv_share).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val code = sheet.findViewById<android.widget.ImageView>(R.id.img_code)!!.drawable as android.graphics.drawable.BitmapDrawable
        // The share sheet shows a QR code bitmap 400 px wide.
        assertTrue(sheet.isShowing && code.bitmap.width == 400)
        sheet.findViewById<View>(R.id.tv_save)!!.performClick()
        waitUntil { toast() == "保存成功" }

        UserSession.save("", "", "")
        // Once signed out, the gift and comment entries start no activity.
        assertNull(opened(R.id.conLiBao))
        assertNull(opened(R.id.tv_pinglun))
    }

    @Test
    fun downloadButtonFollowsTheDownloadStateAndOpensTheLink() {
        val activity = start()
        replies["shoucang_add"] = """{"code":1,"data":"578"}"""
        // The test expects this click to show the link error toast and also to send a shoucang_add
        // request.
        activity.click(R.id.download)
        assertEquals("无法打开下载链接", toast())
        waitUntil { calls("shoucang_add").isNotEmpty() }

        // The posted map is keyed by the same URL as the detail's aurl. State 1 with process 42.5
        // is expected to read "下载中42.5%" and state 3 to read "安装".
        val task = DownTaskBean().apply { url = "http://x/101.apk"; state = 1; process = 42.5f }
        LiveEventBus.get<Map<String, DownTaskBean>>("GAMETASK").post(mapOf(task.url to task))
        waitUntil { activity.text(R.id.download) == "下载中42.5%" }
        assertEquals(42.5f, activity.findViewById<AnimDownloadProgressButton>(R.id.download).progress)
        task.state = 3
        LiveEventBus.get<Map<String, DownTaskBean>>("GAMETASK").post(mapOf(task.url to task))
        waitUntil { activity.text(R.id.download) == "安装" }
    }
}
