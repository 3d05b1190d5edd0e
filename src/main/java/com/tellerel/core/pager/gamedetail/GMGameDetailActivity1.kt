/*
 * Shows one game's detail screen: it takes the game id from the launching intent, fetches the
 * game's detail record, fills the header, discount, rank, score, tag, coupon and gift rows, and
 * builds the tab pager from the topic list for the same id. The fetched GameTopDetail is kept in
 * gameDetail, and later actions read it: the download button label, install checks against the
 * package manager and LitePal tables, favorites, sharing and the signed gift and coupon URLs.
 * Download progress comes in on the GAMETASK event channel. initViews must run before initGameData
 * so gid is set before any request uses it.
 */
package com.tellerel.core.pager.gamedetail

import android.annotation.SuppressLint
import android.app.ActionBar
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.elvonex.atools.util.LayoutUtils
import com.elvonex.atools.util.StatusBarHelper
import com.elvonex.core.MessageUtil
import com.elvonex.core.api.FavoriteApi
import com.elvonex.core.api.GameApi
import com.elvonex.core.base.activity.BaseActivity
import com.elvonex.core.beans.DownTaskBean
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.GameTopDetail
import com.elvonex.core.beans.IndexTop
import com.elvonex.core.common.BrowserKeys
import com.elvonex.core.common.UserSession
import com.elvonex.core.config.ServerConfig
import com.elvonex.core.listeners.GiftCodeView
import com.elvonex.core.requests.CommunityApi
import com.hjq.shape.view.ShapeTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.GameBackGroundActivity
import com.tellerel.core.activities.H5Activity
import com.tellerel.core.adapters.GameDetailPagerAdapter
import com.tellerel.core.dialog.DownloadDialog
import com.tellerel.core.download.down.DownActivity
import com.tellerel.core.download.down.DownTask
import com.tellerel.core.ext.intentExtraWithDefault
import com.tellerel.core.ext.isNotNullOrEmpty
import com.tellerel.core.pager.weal.community.CommunityActivity
import com.tellerel.core.pager.weal.gift.GiftOCouponRecordActivity
import com.tellerel.core.uis.AnimDownloadProgressButton
import com.tellerel.core.utils.AppBarUtils
import com.tellerel.core.utils.ChannelConfig
import com.tellerel.core.utils.ViewUtils
import com.shuyu.gsyvideoplayer.d_2
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig
import java.math.BigDecimal
import java.util.ArrayList
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.litepal.LitePal
import per.wsj.library.AndRatingBar

class GMGameDetailActivity1 : BaseActivity() {

    /**
     * Read lazily from the "type" extra, falling back to ""; a non-empty value makes initViews
     * show the enterTheBackend button.
     */
    private val gmType: String by intentExtraWithDefault("type", "")

    /**
     * Set only by updateDownloadButton, from isAppInstalled, for native games that have a download
     * URL.
     */
    var installed = false
    /**
     * Decides which branch onDownloadClick takes. It is written by updateDownloadButton and by
     * initDownloadState's package scan, and whichever of them runs last wins.
     */
    var hasInstalled = false // 是否有安装手游app
    /**
     * Mirrors the server's shoucang flag after load and flips on each successful add or remove, so
     * toggleFavorite knows which request to send.
     */
    private var favorited = false
    private var gid: String? = "" // 从启动页面获取
    /**
     * Stays "" until initTabs meets a topic of type 4, so tapping shequ before the topics load
     * passes "" to CommunityActivity.
     */
    private var communityId = ""
    /**
     * Starts as an empty default record. Until loadTopDetail's callback replaces it, onResume and
     * the event observer read the default fields, such as an empty aurl.
     */
    private var gameDetail = GameTopDetail()
    /**
     * Filled by initDownloadState from the LitePal Game row whose aurl matches; an unsaved default
     * means no row was found.
     */
    private var game = Game()


    /**
     * Draws the score as a label line plus a large bold number. "评分" plus the newline is 3
     * characters, so the span starts at index 3. For num "8.5" the text has length 6 and the span
     * covers indices 3 to 6.
     */
    private fun setScoreText(num: String) {
        val text = "评分\n$num"
        val spannable = SpannableString(text)
        //size为用相对值来设置字体大小 注意setSpan start与end 要从0开始
        val sizeSpan = object : RelativeSizeSpan(1.8f) {
            // super scales the size by 1.8, but the next lines then set color, bold and an
            // absolute 60px size, so the fixed 60f is what shows.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = this@GMGameDetailActivity1.resources.getColor(R.color.font_33)
                ds.isFakeBoldText = true
                ds.textSize = 60f
                ds.isUnderlineText = false
            }
        }
        spannable.setSpan(sizeSpan, 3, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.img_pingfen).text = spannable
        findViewById<TextView>(R.id.img_pingfen).movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * "开服动态：" is 5 characters, so the color span starts at index 5 and tints only num. For "10:00
     * S1" it covers indices 5 to 13.
     */
    private fun setServerText(num: String) {
        val text = "开服动态：$num"
        val fontColor = resources.getColor(R.color.font_66)
        val spannable = SpannableString(text)
        spannable.setSpan(ForegroundColorSpan(fontColor), 5, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.news_title).text = spannable
    }

    /**
     * Reports the outcome of a share-board share with a toast for cancel, error and success; the
     * start callback does nothing.
     */
    private val shareListener: UMShareListener = object : UMShareListener {
        override fun onCancel(platform: SHARE_MEDIA) {
            Toast.makeText(this@GMGameDetailActivity1, "分享取消", Toast.LENGTH_SHORT).show()
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            Toast.makeText(this@GMGameDetailActivity1, "分享失败", Toast.LENGTH_SHORT).show()
        }

        override fun onResult(platform: SHARE_MEDIA) {
            Toast.makeText(this@GMGameDetailActivity1, "分享成功", Toast.LENGTH_SHORT).show()
        }


        override fun onStart(platform: SHARE_MEDIA) {

        }

    }

    /**
     * Shares gameDetail.fenxiang, so it is only meaningful after the detail has loaded. If the
     * channel allows the share board, the link goes out as a web card with icon, name and summary.
     * Otherwise a QR bitmap of the link is shown in a bottom sheet.
     */
    private fun showShareDialog() {
        if (ChannelConfig.shouldUseShareBoard(this)) {
            val config = ShareBoardConfig()
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
            config.setCancelButtonBackground(Color.rgb(240, 244, 246))
            config.setShareboardBackgroundColor(Color.rgb(240, 244, 246))
            config.setIndicatorVisibility(false)
            config.setTitleText("分享游戏")

            val image = UMImage(this, gameDetail.icon)
            val web = UMWeb(gameDetail.fenxiang)
            web.title = gameDetail.name
            web.setThumb(image)
            web.description = gameDetail.summary

            ShareAction(this)
                .withMedia(web)
                .setDisplayList(
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE
                )
                .setCallback(shareListener)
                .open(config)
        } else {
            val codeBitmap = ChannelConfig.createQrBitmap(gameDetail.fenxiang)
            val qrView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null)
            val imgCode = qrView.findViewById<ImageView>(R.id.img_code)
            val tvSave = qrView.findViewById<TextView>(R.id.tv_save)
            imgCode.setImageBitmap(codeBitmap)
            // Saving runs only when a QR bitmap was produced; with a null bitmap the tap does
            // nothing and the image view stays empty.
            tvSave.setOnClickListener {
                if (codeBitmap != null) {
                    ChannelConfig.saveBitmap(this, codeBitmap, gameDetail.name) {
                        MessageUtil.show("保存成功")
                    }
                }


            }
            val dialog = BottomSheetDialog(this)
            dialog.setContentView(qrView)
            dialog.show()
        }
    }


    /**
     * Only system_type "1" checks installation. A missing download URL greys out and disables the
     * button and returns before installed or hasInstalled change. Every other system type just
     * shows "打开".
     */
    fun updateDownloadButton() {

        if (gameDetail.system_type == "1") {
            if (gameDetail.aurl.isEmpty()) {
                findViewById<AnimDownloadProgressButton>(R.id.download).apply {
                    isEnabled = false
                    setProgressBtnBackgroundColor(Color.GRAY)
                    backgroundTintList = ColorStateList.valueOf(Color.GRAY)
                }
                return
            }
            installed = isAppInstalled()
            if (installed) {
                findViewById<AnimDownloadProgressButton>(R.id.download).setCurrentText("打开")
            } else {
                findViewById<AnimDownloadProgressButton>(R.id.download).setCurrentText("下载")
            }
            // Copies the check into hasInstalled so onDownloadClick can launch the app instead of
            // downloading it.
            hasInstalled = installed
        } else {
            findViewById<AnimDownloadProgressButton>(R.id.download).setCurrentText("打开")
        }

    }

    /**
     * Picks the package to test. Without android_package it uses the packageName stored on the
     * download task saved for this aurl. getApplicationInfo throws NameNotFoundException for an
     * unknown package, and that becomes false.
     */
    fun isAppInstalled(): Boolean {

        if (gameDetail.android_package.isNullOrEmpty()) {
            var task = DownTaskBean()
            // If the query throws, task keeps the fresh unsaved bean, so isSaved is false and the
            // method returns false.
            try {
                task =
                    LitePal.where("url = ?", gameDetail.aurl).findFirst(DownTaskBean::class.java)
            } catch (e: Throwable) {
            }
            if (!task.isSaved) return false
            try {
                packageManager.getApplicationInfo(
                    task.packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES
                )
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }
        } else {
            try {
                packageManager.getApplicationInfo(
                    gameDetail.android_package,
                    PackageManager.GET_UNINSTALLED_PACKAGES
                )
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, gid: String, type: String? = "") {
            // The game id is stored in UserSession before launch, and the "gid" and "type" extras
            // are what initViews and gmType read back.
            UserSession.saveGameId(gid)
            val intent = Intent(context, GMGameDetailActivity1::class.java)
                .putExtra("gid", gid)
                .putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * 切换viewpager
     */
    fun switchPage(index: Int) {
        // Index 2 is what the server-news row uses. The index follows the order of the fragments
        // built in initTabs.
        findViewById<ViewPager>(R.id.viewpager).currentItem = index
    }

    /**
     * 打开H5游戏、启动已安装的游戏或开始下载
     */
    fun onDownloadClick() {
        // The task is looked up before the login check. It is only used by the installed-launch
        // branch and the resume-download branch below.
        var task = DownTaskBean()
        try {
            task = LitePal.where("url = ?", gameDetail.aurl).findFirst(DownTaskBean::class.java)
        } catch (e: Throwable) {
        }
        if (!ChannelConfig.checkLogin(this)) return
        // Branches in order: an H5 game opens in H5Activity; no download URL shows a toast that
        // depends on the base URL; an installed app is launched; a saved task is resumed;
        // otherwise a new task is created.
        if (gameDetail.system_type == "2") {
            startActivity<H5Activity>("gid" to gid, "heng" to gameDetail.is_heng)
        } else if (gameDetail.aurl.isEmpty()) {
            val host = ServerConfig.baseUrl()
            if (!host.contains("star.platform.example") && !host.contains("demo.platform.example")) {
                Toast.makeText(this, "当前游戏不支持下载,请联系客服添加游戏包", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "该游戏禁止下载，请联系400-123-4567", Toast.LENGTH_SHORT).show()
            }
        } else if (hasInstalled) {
            if (gameDetail.android_package.isNullOrEmpty()) {
                if (task.isSaved && task.packageName.isNotEmpty()) {
                    try {
                        // getLaunchIntentForPackage returns null when the package has no launcher
                        // entry, and then nothing is saved or started. Any thrown exception shows
                        // the reinstall message.
                        packageManager.getLaunchIntentForPackage(task.packageName)?.let {
                            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            task.save()
                            startActivity(it)
                        }
                    } catch (e: Exception) {
                        MessageUtil.show("请安装游戏或重新下载")
                    }
                }
            } else {
                try {
                    packageManager.getLaunchIntentForPackage(gameDetail.android_package)?.let {
                        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        gameDetail.save()
                        startActivity(it)
                    }
                } catch (e: Exception) {
                    MessageUtil.show("请安装游戏或重新下载")
                }
            }
        } else if (task.isSaved) {
            DownTask.downLoad(task)
        } else {
            // The new task starts at state 0 and progress 0 with the detail's URL, package, icon,
            // name and size. gid!! throws if the activity was started without a gid.
            val downTaskBean = DownTaskBean()
            downTaskBean.url = gameDetail.aurl
            downTaskBean.packageName = gameDetail.android_package
            downTaskBean.state = 0
            downTaskBean.process = 0f
            downTaskBean.icon = gameDetail.icon
            downTaskBean.name = gameDetail.name
            downTaskBean.size = gameDetail.size
            downTaskBean.gid = gid!!
            // On mobile data the download waits for the DownloadDialog callback; otherwise it
            // starts at once.
            if (NetworkUtils.isMobileData()) {
                DownloadDialog.show(this) {
                    DownTask.downLoad(downTaskBean)
                }
            } else {
                DownTask.downLoad(downTaskBean)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar gets top padding equal to the status-bar height, so it sits below the
        // translucent status bar set on the line after.
        setContentView(R.layout.activity_game_detail2)
        StatusBarHelper.setTranslucent(this, true)
        findViewById<Toolbar>(R.id.toolbar).let {
            StatusBarHelper.setPadding(
                it, 0, StatusBarHelper.getStatusBarHeight(this),
                0, 0
            )
        }


        // Top background padding is the status-bar height plus dip(45).
        findViewById<LinearLayout>(R.id.topbg).apply {
            StatusBarHelper.setPadding(
                this@apply, 0, StatusBarHelper.getStatusBarHeight(this@GMGameDetailActivity1)
                        + this@GMGameDetailActivity1.dip(45), 0, 0
            )
        }
        findViewById<AppBarLayout>(R.id.appbar).apply {
            // App bar height is dip(270) plus the status bar; loadGroupInfo enlarges it when the
            // game has a group.
            AppBarUtils.setHeight(
                this@apply,
                this@GMGameDetailActivity1.dip(270) + StatusBarHelper.getStatusBarHeight(this@GMGameDetailActivity1)
            )
        }

        // initViews reads gid from the intent and starts the topic request; initGameData then uses
        // that gid for the detail request, so this order must stay.
        initViews()
        initGameData()
    }

    override fun onPause() {
        super.onPause()
        d_2.F()
    }

    override fun onBackPressed() {
        // If d_2.E(this) returns true, back calls d_2.B(this) and the activity stays; otherwise
        // the activity finishes.
        if (d_2.E(this)) {
            d_2.B(this)
        } else {
            finish()
        }

    }

    // 加载游戏群信息
    fun loadGroupInfo() {
        // A null result means no group, and the layout then keeps the dip(270) heights from
        // onCreate.
        CommunityApi.loadGroupInfo(gid) {
            if (it != null) {
                // Runs on every onResume. When the game has a group, the app bar and top
                // background grow to dip(290) plus the status bar plus dip(45) to fit the group
                // row.
                findViewById<AppBarLayout>(R.id.appbar).apply {
                    LayoutUtils.setHeight(
                        this@apply,
                        this@GMGameDetailActivity1.dip(290) + StatusBarHelper.getStatusBarHeight(this@GMGameDetailActivity1) + this@GMGameDetailActivity1.dip(45)
                    )
                }
                findViewById<LinearLayout>(R.id.topbg).apply {
                    LayoutUtils.setHeight(
                        this@apply,
                        this@GMGameDetailActivity1.dip(290) + StatusBarHelper.getStatusBarHeight(this@GMGameDetailActivity1) + this@GMGameDetailActivity1.dip(45)
                    )
                }
                // The group row is made visible only when isGroupHidden() is false.
                if (!MessageUtil.isGroupHidden()) {
                    findViewById<ConstraintLayout>(R.id.conQun)
                        .let { ViewUtils.setVisible(it, true) }
                }
                findViewById<TextView>(R.id.tvName).text = it.name
                // is_join "0" shows the join prompt, and any other value shows the view-messages
                // prompt.
                findViewById<TextView>(R.id.tvJoin).text =
                    if (it.is_join == "0") "加入群聊>" else "查看消息>"
                findViewById<TextView>(R.id.tvMES).text = it.new_xiaoxi
                // "已有" is 2 characters, so the span runs from 2 to num.length + 2 and tints only
                // the count. For num "128" that is indices 2 to 5.
                val s = "已有${it.num}人加入"
                val builder = SpannableStringBuilder(s)
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                val span = ForegroundColorSpan(Color.parseColor("#FC944F"))
                builder.setSpan(
                    span,
                    2,
                    it.num.length + 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.qunTips).text = builder
                // The click needs a logged-in user and opens the group's url in BrowserActivity
                // with the group name as title. The group info is captured from this load.
                findViewById<ConstraintLayout>(R.id.conQun).setOnClickListener { _ ->
                    if (ChannelConfig.checkLogin(this@GMGameDetailActivity1))
                        startActivity<BrowserActivity>(
                            BrowserKeys.titleKey() to it.name,
                            BrowserKeys.urlKey() to it.url
                        )
                }


            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads install state each time the screen returns, for example after installing or
        // uninstalling the game elsewhere.
        updateDownloadButton()
        loadGroupInfo()
    }

    /**
     * Called from the detail callback once aurl is known. It decides hasInstalled from the saved
     * Game row, refreshes the button, and then replaces the download button's click handler.
     */
    fun initDownloadState() {
        try {
            game = LitePal.where("aurl = ?", gameDetail.aurl).findFirst(Game::class.java)
        } catch (e: Throwable) {
        }
        if (game.isSaved) {
            // A package scan: matches counts installed packages whose name equals the stored game's
            // packageName, and any non-zero count means installed.
            val packages = packageManager.getInstalledPackages(0)
            var matches = 0
            for (i in packages.indices) {
                if (packages[i].packageName == game.packageName) {
                    matches++
                }
            }
            if (matches == 0) {
                hasInstalled = false
            } else {
                hasInstalled = true
                findViewById<AnimDownloadProgressButton>(R.id.download).setCurrentText("打开")
            }
            // The GAMETASK observer registered here has an empty body; progress is drawn by the
            // observer in initGameData.
            DownTask.getTaskByUrl(gameDetail.aurl)
            if (DownTask.checkStatus(gameDetail.aurl) == 2) {
                LiveEventBus
                    .get<Any>("GAMETASK")
                    .observe(this, Observer {
                    })
            }
        } else {
            hasInstalled = false
        }
        // This runs after the scan, so for native games with a URL it recomputes hasInstalled from
        // isAppInstalled and overrides the value set above.
        updateDownloadButton()
        // Replaces any earlier click handler. A tap sends an add-favorite request for gid and
        // opens the download page in a browser; both use gid!!, which throws if gid is null.
        findViewById<AnimDownloadProgressButton>(R.id.download).setOnClickListener {
            FavoriteApi.addFavorite(gid!!, 0, object : GiftCodeView {
                override fun onResult(data: Any) {
                    updateFavoriteIcon(true)
                    favorited = true
                    gameDetail.shoucang_id = data.toString()
                }

                override fun onError(error: String) {

                }
            })
            openDownloadLink(gid!!)
        }

    }

    /**
     * Builds a fixed page URL with the id as a query value. resolveActivity returns null when no
     * app handles ACTION_VIEW for it, and a toast is shown instead of crashing.
     */
    fun openDownloadLink(id: String) {
        val downloadLink = "https://www.gamesite.example/?ct=wap&ac=app_gm_ttxz&id=$id"
        // 尝试用浏览器打开这个链接
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(downloadLink)
        }
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(this, "无法打开下载链接", Toast.LENGTH_SHORT).show()
        }
    }

    fun initGameData() {
        // The observer is bound to this activity's lifecycle. Each event is treated as a map from
        // download URL to task, and only the entry for gameDetail.aurl updates the button.
        LiveEventBus
            .get<Any>("GAMETASK")
            .observe(this, Observer {
                it as Map<String, DownTaskBean>
                val downTaskBean: DownTaskBean? = it[gameDetail.aurl]
                if (downTaskBean != null) {
                    findViewById<AnimDownloadProgressButton>(R.id.download).apply {
                        // States 0 to 3 set the button text to download, downloading with percent,
                        // waiting, or install. Only 1 and 3 also change the button's state, and
                        // other values leave the button as it is.
                        when (downTaskBean.state) {
                            0 -> {
                                //未开始
                                setProgressText("下载", downTaskBean.process)
                            }
                            1 -> {
                                setProgressText("下载中" + downTaskBean.process + "%", downTaskBean.process)
                                setState(AnimDownloadProgressButton.STATE_DOWNLOADING)

                            }
                            2 -> {
                                setProgressText("等待中", downTaskBean.process)
                            }

                            3 -> {
                                setProgressText("安装", downTaskBean.process)
                                setState(AnimDownloadProgressButton.STATE_INSTALLING)

                            }
                        }
                    }
                }

            })
        // The callback runs with the loaded GameTopDetail as its receiver, so bare names like
        // zhekou and paihang are its fields. Assigning it to gameDetail first lets every later
        // call here see the loaded data.
        GameApi.loadTopDetail(gid) {
            this@GMGameDetailActivity1.gameDetail = this
            if (zhekou.isNullOrEmpty()) {
                ViewUtils.setVisible(findViewById<TextView>(R.id.tv_zhekou), false)
            } else {
                // "8" becomes "8折" and "8折" is kept as it is. Any value containing "10", such as
                // "10" or "10折", is hidden again right after being shown.
                if (!zhekou.contains("折")) {
                    findViewById<TextView>(R.id.tv_zhekou).text = "${zhekou}折"
                } else {
                    findViewById<TextView>(R.id.tv_zhekou).text = zhekou
                }
                ViewUtils.setVisible(findViewById<TextView>(R.id.tv_zhekou), true)
                if (zhekou.contains("10")) {
                    ViewUtils.setVisible(findViewById<TextView>(R.id.tv_zhekou), false)

                }
            }

            if (paihang.isNullOrEmpty()) {
                ViewUtils.setVisible(findViewById<TextView>(R.id.tv_paiming), false)
            } else {
                ViewUtils.setVisible(findViewById<TextView>(R.id.tv_paiming), true)
                // paihang "5" shows as "TOP:5"; null or empty hides the rank label.
                findViewById<TextView>(R.id.tv_paiming).text = "TOP:$paihang"
            }
            bindGameInfo()
            // Any shoucang value other than "0" counts as favorited, and the icon and favorited
            // flag are set from the same test.
            updateFavoriteIcon(shoucang != "0")
            favorited = shoucang != "0"
            findViewById<TextView>(R.id.tv_shoucang).setOnClickListener { _ ->
                if (ChannelConfig.checkLogin(this@GMGameDetailActivity1)) {
                    toggleFavorite()
                }

            }
            // The button is set from the loaded aurl first; initDownloadState then scans packages
            // and sets up the button's click handler.
            updateDownloadButton()
            initDownloadState()
            findViewById<ConstraintLayout>(R.id.conLiBao).setOnClickListener {
                if (ChannelConfig.checkLogin(this@GMGameDetailActivity1)) {
                    // The sign is computed from the user id followed by the timestamp, and both t
                    // and sign go into the URL for the server to check. Mode 1 opens the gift list
                    // for this game.
                    val t = ChannelConfig.timestamp()
                    val sign = ChannelConfig.signParams(UserSession.userId() + t)
                    val url =
                        "${ServerConfig.baseUrl()}/?ct=app2021&ac=lb_list&uid=${UserSession.userId()}&t=$t&sign=$sign&gid=${this@GMGameDetailActivity1.gid}&member_id=${UserSession.memberId()}"

                    GiftOCouponRecordActivity.start(this@GMGameDetailActivity1, 1, url, this@GMGameDetailActivity1.gid!!)
                }

            }

            findViewById<ConstraintLayout>(R.id.conQuan).setOnClickListener {
                if (ChannelConfig.checkLogin(this@GMGameDetailActivity1)) {
                    // Same signing as the gift row; mode 2 opens the coupon list with the coupon1
                    // action.
                    val t = ChannelConfig.timestamp()
                    val sign = ChannelConfig.signParams(UserSession.userId() + t)
                    val url =
                        "${ServerConfig.baseUrl()}/?ct=app2021&ac=coupon1&uid=${UserSession.userId()}&t=$t&sign=$sign&gid=${this@GMGameDetailActivity1.gid}&member_id=${UserSession.memberId()}"

                    GiftOCouponRecordActivity.start(this@GMGameDetailActivity1, 2, url, this@GMGameDetailActivity1.gid!!)
                }
            }
        }
    }

    /**
     * Sets only the top compound drawable, so the favorite label's text stays and the icon sits
     * above it.
     */
    fun updateFavoriteIcon(shoucang: Boolean) {
        if (!shoucang) {
            findViewById<TextView>(R.id.tv_shoucang).setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.drawable.ic_game_noshoucang),
                null,
                null
            )
        } else {
            findViewById<TextView>(R.id.tv_shoucang).setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.drawable.ic_game_shoucang),
                null,
                null
            )
        }
    }


    /**
     * The server id from a successful add is stored in gameDetail.shoucang_id, and removal sends
     * that id back. The local flag and icon change only in the success callbacks, so a failed
     * request leaves them as they were.
     */
    fun toggleFavorite() {
        if (!ChannelConfig.checkLogin(this@GMGameDetailActivity1)) return
        if (favorited) {
            FavoriteApi.removeFavorite(gameDetail.shoucang_id, 0, object : GiftCodeView {
                override fun onError(error: String) {
                    Toast.makeText(
                        this@GMGameDetailActivity1,
                        error,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }

                override fun onSuccess() {
                    updateFavoriteIcon(false)
                    favorited = false
                }
            })
        } else {
            // With a null gid no request is made and the tap does nothing.
            gid?.let {
                FavoriteApi.addFavorite(it, 0, object : GiftCodeView {
                    override fun onResult(data: Any) {
                        updateFavoriteIcon(true)
                        favorited = true
                        gameDetail.shoucang_id = data.toString()
                    }

                    override fun onError(error: String) {

                        Toast.makeText(this@GMGameDetailActivity1, error, Toast.LENGTH_SHORT)
                            .show()
                    }
                })
            }
        }
    }

    /**
     * Each enabled topic of type 0 to 3 adds one fragment and one topic together, so list and
     * topics stay index-aligned for the adapter and tab titles. Type 4 only records the community
     * id and shows the shequ entry. Disabled topics and other types are skipped.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun initTabs() {
        val list = ArrayList<Fragment>()
        CommunityApi.loadTopics(gid) {
            val topics = ArrayList<IndexTop>()
            var hasShequ = false
            for (top in this) {
                if (!top.status) {
                    continue
                }
                when (top.type) {
                    0 -> {
                        list.add(GameDetailFragment())
                        topics.add(top)
                    }
                    1 -> {
                        list.add(CommentFragment())
                        topics.add(top)
                    }
                    2 -> {
                        list.add(GameServerFragment())
                        topics.add(top)
                    }
                    3 -> {
                        list.add(GameDealFragment())
                        topics.add(top)
                    }
                    4 -> {
                        communityId = top.id.toString()
                        hasShequ = true
                    }
                }
            }
            findViewById<TextView>(R.id.shequ).let { tv ->
                ViewUtils.setVisible(tv, hasShequ)
            }
            findViewById<ViewPager>(R.id.viewpager).apply {
                adapter =
                    GameDetailPagerAdapter(
                        supportFragmentManager,
                        list,
                        topics
                    )
            }
            // The tabs take their titles from the adapter set just above, so the adapter must be
            // set before the pager is linked.
            findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById(R.id.viewpager))

            findViewById<ViewPager>(R.id.viewpager).currentItem = 0
        }
        // This is set outside the callback, so it reads communityId when tapped and passes "" if
        // no type 4 topic has arrived.
        findViewById<TextView>(R.id.shequ).setOnClickListener {
            CommunityActivity.start(this, communityId)
        }

    }

    /**
     * Fills the header from gameDetail, so it must run after the callback has assigned the loaded
     * record.
     */
    fun bindGameInfo() {
        Glide.with(this).load(gameDetail.icon).into(findViewById<ImageView>(R.id.img_gameIcon))
        findViewById<TextView>(R.id.tv_gameName).text = gameDetail.name
        if (gameDetail.system_type == "2") {
            findViewById<TextView>(R.id.tv_tip).text = "类型: H5游戏 | ${gameDetail.type}"
        } else {
            findViewById<TextView>(R.id.tv_tip).text = "大小: ${gameDetail.size}M | ${gameDetail.type}"
        }
        // The score text is set even when point is empty. The star rating is set only for a
        // non-empty point, which must then parse as a float.
        setScoreText(gameDetail.point)
        if (!gameDetail.point.isNullOrEmpty())
            findViewById<AndRatingBar>(R.id.rbStar).rating = gameDetail.point.toFloat()
        if (gameDetail.servers != null) {
            // With server entries, the first one's create_time and server_name are joined by a
            // space. With an empty list the servers message is shown, and a null servers block
            // leaves the row untouched.
            if (gameDetail.servers!!.data != null && !gameDetail.servers!!.data.isNullOrEmpty()) {
                setServerText(gameDetail.servers!!.data!![0].create_time + " " + gameDetail.servers!!.data!![0].server_name)
            } else {
                setServerText(gameDetail.servers?.message.toString())
            }
        }
        findViewById<TextView>(R.id.news_title).setOnClickListener {
            switchPage(2)
        }

        // The range text appears only when both bounds are present and neither is the literal
        // "null"; for "5" and "50" it reads 领取5～50优惠券.
        if (gameDetail.small_coupon.isNullOrEmpty() || gameDetail.max_coupon.isNullOrEmpty() || gameDetail.small_coupon == "null" || gameDetail.max_coupon == "null") {
            findViewById<TextView>(R.id.tv_quan_detail).text = "领取优惠券"
        } else {
            findViewById<TextView>(R.id.tv_quan_detail).text =
                "领取${gameDetail.small_coupon}～${gameDetail.max_coupon}优惠券"
        }
        // A count of "0" hides the badge. The text is still set below, so a hidden badge holds
        // "0".
        if (gameDetail.lb_num == "0") {
            findViewById<TextView>(R.id.tv_gift_num).visibility = View.GONE
        }
        if (gameDetail.coupon_num == "0") {
            findViewById<TextView>(R.id.tv_quan_tips).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_gift_num).text = gameDetail.lb_num
        findViewById<TextView>(R.id.tv_quan_tips).text = gameDetail.coupon_num
        if (!gameDetail.biaoqian.isNullOrEmpty()) {
            // Clearing first keeps tags from piling up if the detail is bound again.
            findViewById<LinearLayout>(R.id.bq).removeAllViews()
            gameDetail.biaoqian.forEachIndexed { index, s ->
                TextView(this).apply {
                    setPadding(context.dip(4), 0, context.dip(4), 0)
                    gravity = Gravity.CENTER
                    textSize = 12f
                    text = s
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Margins are raw pixels, unlike the dip-based padding above.
                        setMargins(0, 0, 10, 0)
                    }
                    // The first three tags get orange, yellow and green borders; the fourth and
                    // later tags use orange again.
                    when (index) {
                        0 -> {
                            background =
                                resources.getDrawable(R.drawable.bg_border_radius_orange_3dp)
                            textColor = resources.getColor(R.color.orange)
                        }
                        1 -> {
                            background =
                                resources.getDrawable(R.drawable.bg_border_radius_yellow_3dp)
                            textColor = resources.getColor(R.color.yellow)

                        }
                        2 -> {
                            background =
                                resources.getDrawable(R.drawable.bg_border_radius_green_3dp)
                            textColor = resources.getColor(R.color.green_bg)
                        }
                        else -> {
                            background =
                                resources.getDrawable(R.drawable.bg_border_radius_orange_3dp)
                            textColor = resources.getColor(R.color.orange)
                        }
                    }
                }.also {
                    findViewById<LinearLayout>(R.id.bq).addView(it)
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.bq).let { ViewUtils.setVisible(it, false) }
        }
    }

    fun initViews() {
        // gid must be set here, before initTabs below and before initGameData, since both send it
        // to the server.
        gid = intent.getStringExtra("gid")
        if (gmType.isNotNullOrEmpty()) {
            findViewById<ShapeTextView>(R.id.enterTheBackend).visibility = View.VISIBLE
        } else {
            findViewById<ShapeTextView>(R.id.enterTheBackend).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.closeImg).setOnClickListener {
            finish()
        }
        // Each tap inflates a fresh popup with share and downloads entries, fixed at 130 by 107
        // dip and closed by an outside touch.
        findViewById<ImageView>(R.id.titleMore).setOnClickListener {

            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.pop_game, null)
            val shareTv = view.findViewById<TextView>(R.id.tv_share)
            val downTv = view.findViewById<TextView>(R.id.tv_down)
            shareTv.setOnClickListener {
                showShareDialog()
            }
            downTv.setOnClickListener {
                startActivity<DownActivity>()
            }

            view.isFocusable = true
            view.isFocusableInTouchMode = true

            val popupWindow = PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT)

            popupWindow.width = this.dip(130)
            popupWindow.height = this.dip(107)
            popupWindow.isOutsideTouchable = true
            popupWindow.showAsDropDown(findViewById<ImageView>(R.id.titleMore))
            popupWindow.setBackgroundDrawable(resources.getDrawable(R.color.red))


        }
        findViewById<TextView>(R.id.tv_pinglun).setOnClickListener {
            // Commenting needs a logged-in user; otherwise the tap returns without opening
            // anything.
            if (!ChannelConfig.checkLogin(this)) return@setOnClickListener
            GameCommentActivity.start(this, gid!!, null, null, 0, null)
        }
        initTabs()
        findViewById<ShapeTextView>(R.id.enterTheBackend).setOnClickListener {
           GameBackGroundActivity.start(this,  gid!!)
        }

    }

    /**
     * Goes through the float's string form so the decimal is the printed value. For example,
     * 3.456f becomes "3.456", which rounds half-up at two places to 3.46.
     */
    fun roundScore(progress: Float): Float {
        val bigDecimal = BigDecimal(progress.toString())
            .setScale(2, BigDecimal.ROUND_HALF_UP)
        return bigDecimal.toFloat()
    }
}
