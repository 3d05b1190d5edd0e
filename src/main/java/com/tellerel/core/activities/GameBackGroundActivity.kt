/*
 * Runs an admin screen for one game id. On create it requests the game's detail, which sets the
 * title, hints and tip texts and fills the region and amount lists. The user then picks a region,
 * role, article and amount from popup lists. Each pick stores an id, or for roles the role string,
 * in a field. The send and recharge actions read those fields, stop with a toast while any needed
 * one is empty, call the game API, and start the button's countdown only when the reply code is 1.
 */
package com.tellerel.core.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.elvonex.core.MessageUtil
import com.elvonex.core.api.GameApi
import com.elvonex.core.base.activity.BaseActivity
import com.elvonex.core.beans.GameGoodsModel
import com.elvonex.core.repository.ArticleApi
import com.hjq.shape.view.ShapeEditText
import com.hjq.shape.view.ShapeTextView
import com.tellerel.core.R
import com.tellerel.core.dialog.TipsCenterPopupWindow
import com.tellerel.core.ext.intentExtraWithDefault
import com.tellerel.core.utils.CountdownView
import com.lxj.xpopup.XPopup
import com.tencent.qcloud.tuicore.util.ScreenUtil

class GameBackGroundActivity : BaseActivity() {

    /**
     * Read from the "gid" intent extra that Launcher.start puts; it is an empty string when the
     * extra is absent, and every API call here passes it on.
     */
    private val gid by intentExtraWithDefault("gid", "")
    /**
     * Holds the role string itself, not an id, as set by the role chooser; empty means nothing
     * chosen yet.
     */
    private var role = "" //角色
    private var region = "" //区服
    private var articleId = "" //物品
    private var moneyId = "" //金额ID
    private var openType = "" //开通方式
    private var feedback = "" //意见反馈
    //区服对象
    private val regions = ArrayList<GameGoodsModel>()
    //金额对象
    private var moneyItems = ArrayList<GameGoodsModel>()

    /**
     * The way to open this screen; the extra key must stay "gid" to match the delegate on gid.
     */
    companion object Launcher{
        fun start(context: Context, gid: String) {
            Intent(context, GameBackGroundActivity::class.java).apply {
                putExtra("gid", gid)
            }.let { context.startActivity(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_game_background)
        bindListeners()
        initData()
    }
    private fun initData() {
    }

    private fun bindListeners() {
        // Starts the detail request while listeners are bound, so regions and moneyItems stay
        // empty until its callback runs.
        loadGameDetail()
        // 查询物品
        findViewById<ShapeTextView>(R.id.tvSelectedArticle).setOnClickListener { fetchArticles() }

        // 选择大区
        findViewById<TextView>(R.id.tvThrong).setOnClickListener { showRegionChooser() }

        // 选择角色
        findViewById<TextView>(R.id.tvSelctRole).setOnClickListener { showRoleChooser() }

        // 发送物品倒计时按钮
        findViewById<CountdownView>(R.id.tvSendEdArticle).setOnClickListener { sendArticle() }

        //充值
        findViewById<CountdownView>(R.id.tvArticleNameSearch).setOnClickListener { sendCharge() }

        // 提交开通信息
        findViewById<ShapeTextView>(R.id.tvOpenMember).setOnClickListener { createRole() }

        findViewById<ShapeTextView>(R.id.tvOpenType).setOnClickListener {
            showTipsPopup("开通方式", openType)
        }
        findViewById<ShapeTextView>(R.id.tvFeedback).setOnClickListener {
            showTipsPopup("意见反馈", feedback)
        }
        findViewById<ShapeTextView>(R.id.edCzMoney).setOnClickListener {
            showMoneyChooser()
        }

        //发送按钮
        val tvSendEdArticle = findViewById<CountdownView>(R.id.tvSendEdArticle)
        // Only sets the countdown length; start() is called in sendArticle only after a reply with
        // code 1.
        tvSendEdArticle.setTotalTime(6)

        //充值按钮
        val tvArticleNameSearch = findViewById<CountdownView>(R.id.tvArticleNameSearch)
        tvArticleNameSearch.setTotalTime(6)

    }

    private fun showTipsPopup(title: String, message: String){
        XPopup.Builder(this)
            .asCustom(TipsCenterPopupWindow(this, title, message))
            .show()
    }
    // 查询物品 API
    private fun fetchArticles() {
        // The trimmed search text is sent as it is, even when empty.
        val articleName = findViewById<ShapeEditText>(R.id.edArticleName).text.toString().trim()
        // The callback's receiver is the result list, passed straight to the chooser.
        ArticleApi.loadArticles(gid, articleName){
            showArticleChooser(this)
        }
    }



    // 载入游戏详情
    private fun loadGameDetail() {
        GameApi.loadTopDetail(gid) {
            // Qualified with the activity so the screen title is set from the game name in the
            // reply.
            this@GameBackGroundActivity.title = "${name}--GM后台"
            findViewById<ShapeTextView>(R.id.tvOpenMember).text = "点击开通${role_yxsx}后台${name}"
            // Appends rather than replaces, so regions holds each region once only because this
            // runs once per onCreate.
            region_arr?.let { regions.addAll(it) }
            openType = kaitong_tip
            feedback = problem_tip
            findViewById<EditText>(R.id.inputName).hint = "请输入${role_name}"
            findViewById<TextView>(R.id.tvSelctRole).hint = "请选择${role_name}"
            findViewById<TextView>(R.id.gmkttsapp).text = role_yxkt.toString()
            // Replaces the list reference, unlike regions, which is filled in place.
            money_detail_arr?.let { moneyItems = it }
        }

        //點擊搜索后重設狀態
        findViewById<ShapeTextView>(R.id.tvGameGoodsSearch).setOnClickListener {
            // Clears only the shown article name; articleId keeps its last value.
            findViewById<ShapeTextView>(R.id.tvSelectedArticle).text = ""
        }
    }

    // 显示物品选择框
    private fun showArticleChooser(articles: ArrayList<GameGoodsModel>) {
        // An empty search result shows a toast and opens no popup.
        if (articles.size < 1) {
            MessageUtil.toast("该物品不存在，请重新搜索")
            return
        }
        val goodsNames = articles.map { it.value }
        XPopup.Builder(this)
            .maxHeight(ScreenUtil.dip2px(500f))
            .asCenterList("请选择物品", goodsNames.toTypedArray(), { position, s ->
                findViewById<ShapeTextView>(R.id.tvSelectedArticle).text = s
                // position indexes articles, the same list the names were mapped from, so the name
                // and id match.
                articleId = articles[position].id
            })
            .show()

    }

    // 显示大区选择框
    private fun showRegionChooser() {
        val regionNames = regions.map { it.name }
        XPopup.Builder(this)
            .maxHeight(ScreenUtil.dip2px(500f))
            .asCenterList("请选择大区", regionNames.toTypedArray(), { position, s ->
                findViewById<TextView>(R.id.tvThrong).text = s
                // position indexes regions, the list the names came from, so the stored id matches
                // the tapped name.
                region = regions[position].id
            })
            .show()

    }

    // 显示金额选择框
    private fun showMoneyChooser(){
        val moneyNames = moneyItems.map { it.name }
        XPopup.Builder(this)
            .maxHeight(ScreenUtil.dip2px(500f))
            .asCenterList("请选择充值金额", moneyNames.toTypedArray(), { position, s ->
                findViewById<ShapeTextView>(R.id.edCzMoney).text = s
                // Same index match as the region chooser: moneyItems[position] is the entry whose
                // name was tapped.
                moneyId = moneyItems[position].id
            })
            .show()
    }

    private fun showRoleChooser() {
        // Role names are fetched again on every click, so the list reflects the server at that
        // moment.
        GameApi.loadGoodsList(gid){
            val roles = map { it.role }
            XPopup.Builder(this@GameBackGroundActivity)
                .maxHeight(ScreenUtil.dip2px(500f))
                .asCenterList("请选择角色", roles.toTypedArray(), { position, s ->
                    findViewById<TextView>(R.id.tvSelctRole).text = s
                    // Inside this callback, this is the fetched list, which is why the popup
                    // builder names the activity explicitly.
                    role = this[position].role
                })
                .show()
        }
    }

    //发送物品
    private fun sendArticle() {
        // Checks run in the order region, role, article; the first empty one shows its toast and
        // stops the send.
        if (region.isEmpty()) {
            MessageUtil.toast("请选择大区")
            return
        }

        if (role.isEmpty()){
            MessageUtil.toast("请选择角色")
            return
        }

        if (articleId.isEmpty()){
            MessageUtil.toast("请选择发送的物品")
            return
        }

        // The quantity is passed as trimmed text with no check here; an empty field sends an empty
        // string.
        val num = findViewById<ShapeEditText>(R.id.edSelectedArticleNumber).text.toString().trim()
        GameApi.buyGoods(gid, role, region, articleId, num){
            // For example, a reply with code 1 starts the send button's countdown, while code 0
            // only shows msg; msg is shown in both cases.
            if (code == 1) findViewById<CountdownView>(R.id.tvSendEdArticle).start()
            MessageUtil.toast(msg)
        }
    }

    //充值
    private fun sendCharge(){
        // Same check order as sendArticle, with the amount id in place of the article id.
        if (region.isEmpty()) {
            MessageUtil.toast("请选择大区")
            return
        }

        if (role.isEmpty()){
            MessageUtil.toast("请选择角色")
            return
        }

        if (moneyId.isEmpty()){
            MessageUtil.toast("请选择充值金额")
            return
        }
        GameApi.rechargeRole(gid, role, region, moneyId){
            // Starts the recharge button's countdown, not the send button's, so each action has
            // its own countdown.
            if (code == 1) findViewById<CountdownView>(R.id.tvArticleNameSearch).start()
            MessageUtil.toast(msg)
        }
    }

    //开通角色
    private fun createRole(){
        val name = findViewById<ShapeEditText>(R.id.inputName).text.toString().trim()
        // Only the trimmed name is checked; region and role are not needed for this request.
        if (name.isEmpty()){
            MessageUtil.toast("请输入角色名称")
            return
        }
        GameApi.fetchRoleInfo(gid, name){

        }
    }

}
