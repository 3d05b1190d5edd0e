/*
 * Shows one game's detail screen: header data, rating, tags, coupon and gift entries, a group chat
 * card, tabbed pages, a favorite toggle, sharing and a download/open button. onCreate sets up the
 * layout, then initViews reads the gid extra and builds the tabs, and only after that does
 * bindTopDetailObserver use that gid to fetch the detail. The fetched GameTopDetail replaces
 * gameDetail and drives bindGameInfo, the favorite state and the download state. Download progress
 * arrives on the "GAMETASK" LiveEventBus channel as a map keyed by download URL. canOpen and
 * isFavorite are shared flags that later click handlers read to choose between open and download,
 * and between remove and add.
 */
package com.tellerel.core.pager.gamedetail

import android.annotation.SuppressLint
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
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.elvonex.atools.util.StatusBarUtil
import com.elvonex.atools.util.setViewHeight
import com.elvonex.core.MessageUtil
import com.elvonex.core.base.activity.BaseActivity
import com.elvonex.core.beans.DownTaskBean
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.GameTopDetail
import com.elvonex.core.beans.IndexTop
import com.elvonex.core.api.FavoriteApi
import com.elvonex.core.api.GameApi
import com.elvonex.core.common.BrowserKeys
import com.elvonex.core.common.UserSession
import com.elvonex.core.config.ServerConfig
import com.elvonex.core.listeners.GiftCodeView
import com.elvonex.core.requests.CommunityApi
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.GameBackGroundActivity
import com.tellerel.core.activities.H5Activity
import com.tellerel.core.adapters.GameDetailPagerAdapter
import com.tellerel.core.ext.intentExtraWithDefault
import com.tellerel.core.ext.isNotNullOrEmpty
import com.tellerel.core.dialog.showDownloadDialog
import com.tellerel.core.download.down.DownActivity
import com.tellerel.core.download.down.DownTask
import com.tellerel.core.pager.weal.community.CommunityActivity
import com.tellerel.core.pager.weal.gift.GiftOCouponRecordActivity
import com.tellerel.core.uis.AnimDownloadProgressButton
import com.tellerel.core.utils.LayoutUtil
import com.tellerel.core.utils.canUseUmeng
import com.tellerel.core.utils.checkLogin
import com.tellerel.core.utils.createQrBitmap
import com.tellerel.core.utils.getSign
import com.tellerel.core.utils.getTimestamp
import com.tellerel.core.utils.saveImage
import com.tellerel.core.utils.visibility
import com.shuyu.gsyvideoplayer.d_2
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_game_detail2.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.litepal.LitePal

/**
 * Most views come from the activity_game_detail2 synthetic import, so any view access needs
 * setContentView in onCreate to have run first.
 */
@Suppress("LocalVariableName", "unused")
class GMGameDetailActivity2 : BaseActivity() {


    /**
     * Optional "type" extra; when it is non-empty, initViews shows the enterTheBackend entry.
     */
    private val gmType by intentExtraWithDefault("type", "")
    /**
     * Set by refreshDownloadButton from isPackageInstalled, and only for system_type "1" games
     * that have a download URL.
     */
    var isAppInstalled = false

    /**
     * Read by onDownloadClick: true launches the installed app, false starts or resumes a
     * download. Both initDownloadState and refreshDownloadButton write it, and whichever runs last
     * wins.
     */
    var canOpen = false

    /**
     * Chooses whether toggleFavorite removes or adds. It is seeded from the detail's shoucang
     * field and changed by the favorite callbacks.
     */
    private var isFavorite: Boolean = false


    /**
     * Replaced from the "gid" extra in initViews. Several handlers use gid!!, so they need that
     * extra to have been present.
     */
    private var gid: String? = ""
    /**
     * Empty placeholder until loadTopDetail delivers. The onResume call to refreshDownloadButton
     * can run against this placeholder before the fetch completes.
     */
    private var gameDetail: GameTopDetail = GameTopDetail()
    /**
     * Filled from the local Game table in initDownloadState. If that query fails, the previous
     * value stays.
     */
    private var game: Game = Game()
    /**
     * Set only when loadTabs sees an enabled tab of type 4. The shequ click passes whatever value
     * it holds at the moment of the tap.
     */
    private var communityId: String = ""

    companion object {
        @JvmStatic
        fun start(context: Context, gid: String, type: String? = "") {
            // Stores the gid in the session before the launch, so it is saved even before the new
            // activity reads its extras.
            UserSession.saveGid(gid)
            context.startActivity(
                Intent(context, GMGameDetailActivity2::class.java)
                    .putExtra("gid", gid)
                    .putExtra("type", type)
            )
        }

    }

    /**
     * Only reports the share outcome with a toast; onStart does nothing.
     */
    private val shareListener = object : UMShareListener {
        override fun onCancel(platform: SHARE_MEDIA) {
            Toast.makeText(this@GMGameDetailActivity2, "分享取消", Toast.LENGTH_SHORT).show()

        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            Toast.makeText(this@GMGameDetailActivity2, "分享失败", Toast.LENGTH_SHORT).show()
        }

        override fun onResult(platform: SHARE_MEDIA) {
            Toast.makeText(this@GMGameDetailActivity2, "分享成功", Toast.LENGTH_SHORT).show()
        }

        override fun onStart(platform: SHARE_MEDIA) {
        }

    }

    /**
     * The span starts at index 3, just past the two label characters and the newline, so only the
     * score is styled. For num "8.5" the string has length 6 and the span covers 3..6.
     * updateDrawState sets textSize to 60px after the relative 1.8 scale is applied, so the fixed
     * size overrides the scale.
     */
    private fun setScoreText(num: String) {
        val str = "评分\n$num"
        val s = SpannableString(str)
        val span = object : RelativeSizeSpan(1.8f) {
            override fun updateDrawState(paint: TextPaint) {
                super.updateDrawState(paint)
                paint.color = this@GMGameDetailActivity2.resources.getColor(R.color.font_33)
                paint.isFakeBoldText = true
                paint.textSize = 60F
                paint.isUnderlineText = false
            }
        }
        s.setSpan(span, 3, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        with(img_pingfen) {
            text = s
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Greys only the value after the label. The span runs from the label's length to the end of
     * the string, so for num "S1" it covers just those two characters.
     */
    private fun setOpenServerText(num: String) {
        val str = "开服动态：$num"
        val s = SpannableString(str)
        val span = ForegroundColorSpan(resources.getColor(R.color.font_66))
        s.setSpan(span, "开服动态：".length, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        news_title.text = s
    }

    /**
     * When Umeng is usable, this opens a share board limited to WeChat, WeChat Moments, QQ and
     * QZone, sharing the fenxiang link with the game's icon, name and summary. Otherwise it
     * renders that link as a QR bitmap in a bottom sheet with a save button.
     */
    private fun share() {
        if (canUseUmeng(this)) {
            val shareConfig = ShareBoardConfig()
            //设置图标样式
            shareConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
            //设置按钮背景色
            shareConfig.setCancelButtonBackground(Color.rgb(240, 244, 246))
            //设置背景的颜色：
            shareConfig.setShareboardBackgroundColor(Color.rgb(240, 244, 246))
            //设置页脚不可见：
            shareConfig.setIndicatorVisibility(false)
            //更新分享面板文案：
            shareConfig.setTitleText("分享游戏")

            val img = UMImage(this, gameDetail.icon)
            val web = UMWeb(gameDetail.fenxiang)
            web.setTitle(gameDetail.name) //标题
            web.setThumb(img) //缩略图
            web.setDescription(gameDetail.summary) //描述

            ShareAction(this)
                .withMedia(web)
                .setDisplayList(
                    SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE
                )
                .setCallback(shareListener)
                .open(shareConfig)
        } else {
            val bitmap = createQrBitmap(gameDetail.fenxiang)
            val qrView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null)
            val imageView = qrView.findViewById<ImageView>(R.id.img_code)
            val save = qrView.findViewById<TextView>(R.id.tv_save)
            imageView.setImageBitmap(bitmap)
            save.setOnClickListener {

                // createQrBitmap may return null; in that case the save tap does nothing.
                if (bitmap != null) {
                    saveImage(this@GMGameDetailActivity2, bitmap, gameDetail.name) {
                        MessageUtil.show("保存成功")
                    }
                }
            }
            val bottomSheetDialog = BottomSheetDialog(this)
            bottomSheetDialog.setContentView(qrView)
            bottomSheetDialog.show()
        }
    }

    /**
     * Only system_type "1" checks for a download URL and for installation. Any other type just
     * shows "打开" and leaves canOpen as it was. An empty aurl greys out and disables the button.
     */
    fun refreshDownloadButton() {
        when (gameDetail.system_type) {
            "1" -> {
                if (gameDetail.aurl.isEmpty()) {
                    with(download) {
                        isEnabled = false
                        setProgressBtnBackgroundColor(Color.GRAY)
                        backgroundTintList = ColorStateList.valueOf(Color.GRAY)
                    }
                } else {
                    isAppInstalled = isPackageInstalled()
                    if (isAppInstalled) {
                        download.setCurrentText("打开")
                        canOpen = true
                    } else {
                        download.setCurrentText("下载")
                        canOpen = false
                    }
                }
            }
            else -> {
                download.setCurrentText("打开")
            }
        }
    }

    /**
     * Prefers the detail's android_package. Without one, it finds the saved download task for aurl
     * and checks that task's packageName instead. A failed query falls back to a fresh, unsaved
     * DownTaskBean, which gives false, and NameNotFoundException from either lookup also gives
     * false.
     */
    fun isPackageInstalled(): Boolean {
        val installed = if (gameDetail.android_package.isNullOrEmpty()) {
            val task: DownTaskBean? = try {
                LitePal.where("url = ?", gameDetail.aurl).findFirst(DownTaskBean::class.java)
            } catch (e: Throwable) {
                DownTaskBean()
            }
            if (task?.isSaved == true) {
                try {
                    // GET_UNINSTALLED_PACKAGES also matches packages that were removed while
                    // keeping their data.
                    packageManager.getApplicationInfo(task.packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
            } else {
                false
            }
        } else {
            try {
                packageManager.getApplicationInfo(
                    gameDetail.android_package,
                    PackageManager.GET_UNINSTALLED_PACKAGES
                )
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
        return installed
    }

    /**
     * Indexes follow the filtered order built in loadTabs, so a given number means whichever page
     * landed in that position.
     */
    fun selectPage(pageNum: Int) {
        viewpager.currentItem = pageNum
    }

    /**
     * Looks up the stored task first, because a saved task is resumed rather than recreated. Login
     * is required. system_type "2" opens H5Activity with the gid and the is_heng value; every
     * other type goes through the download/open path below.
     */
    fun onDownloadClick() {
        val task: DownTaskBean? = try {
            LitePal.where("url = ?", gameDetail.aurl).findFirst(DownTaskBean::class.java)
        } catch (e: Throwable) {
            DownTaskBean()
        }
        if (checkLogin(this)) {
            when (gameDetail.system_type) {
                "2" -> {
                    startActivity<H5Activity>("gid" to gid, "heng" to gameDetail.is_heng)
                }
                else -> {
                    // With no package URL, only a toast is shown. Its wording depends on whether
                    // the server base URL contains one of two host markers.
                    if (gameDetail.aurl.isEmpty()) {
                        if (ServerConfig.baseUrl()
                                .contains(other = "star.example") || ServerConfig.baseUrl()
                                .contains(other = "demo.example")
                        ) {
                            Toast.makeText(this, "该游戏禁止下载，请联系400-123-4567", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(
                                this,
                                "当前游戏不支持下载,请联系客服添加游戏包",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        if (canOpen) {
                            // Uses the saved task's package name when the detail has none. The
                            // record is saved again just before launch. If
                            // getLaunchIntentForPackage returns null, the tap does nothing.
                            if (gameDetail.android_package.isNullOrEmpty()) {
                                if (task?.isSaved == true && task.packageName.isNotEmpty()) {
                                    try {
                                        packageManager.getLaunchIntentForPackage(task.packageName)
                                            ?.let {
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
                                    packageManager.getLaunchIntentForPackage(gameDetail.android_package)
                                        ?.let {
                                            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                            gameDetail.save()
                                            startActivity(it)
                                        }
                                } catch (e: Exception) {
                                    MessageUtil.show("请安装游戏或重新下载")
                                }
                            }
                        } else {
                            // An existing saved task is handed to DownTask as it is. Otherwise a
                            // new task is built from the detail with state 0 and progress 0.
                            if (task?.isSaved == true) {
                                DownTask.downLoad(task)
                            } else {
                                val downTaskBean =
                                    DownTaskBean()
                                downTaskBean.url = gameDetail.aurl
                                downTaskBean.packageName = gameDetail.android_package
                                downTaskBean.state = 0
                                downTaskBean.process = 0F
                                downTaskBean.icon = gameDetail.icon
                                downTaskBean.name = gameDetail.name
                                downTaskBean.size = gameDetail.size
                                // gid must be non-null here, or !! throws.
                                downTaskBean.gid = gid!!
                                // On mobile data, the download starts only from the dialog's
                                // callback.
                                if (NetworkUtils.isMobileData()) {
                                    showDownloadDialog(this) {
                                        DownTask.downLoad(downTaskBean)
                                    }
                                } else {
                                    DownTask.downLoad(downTaskBean)
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * The resolveActivity check avoids an ActivityNotFoundException when no app handles the URL.
     * id is appended to the query without escaping.
     */
    fun openDownloadLink(id: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://www.gamehub.example/?ct=wap&ac=app_gm_ttxz&id=$id")
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            // 如果无法处理浏览器意图，可以显示一个提示
            Toast.makeText(this, "无法打开下载链接", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs on every onResume. When info arrives, it enlarges appbar and topbg to 290dp plus the
     * status bar plus 45dp, taller than the 270dp base from onCreate. conQun is revealed unless
     * MessageUtil reports groups as hidden.
     */
    fun loadGroupInfo() {
        CommunityApi.loadGroupInfo(gid) { info ->
            if (info != null) {
                setViewHeight(appbar, dip(290) + StatusBarUtil.getStatusBarHeight(this) + dip(45))
                setViewHeight(topbg, dip(290) + StatusBarUtil.getStatusBarHeight(this) + dip(45))
                if (!MessageUtil.isGroupHidden()) {
                    conQun.visibility(true)
                }
                tvName.text = info.name
                // An is_join of "0" shows the join label; any other value shows the view-messages
                // label.
                tvJoin.text = if (info.is_join == "0") "加入群聊>" else "查看消息>"
                tvMES.text = info.new_xiaoxi
                val str = "已有" + info.num + "人加入"
                val builder = SpannableStringBuilder(str)
                // Colors just the count. "已有" has length 2, so for num "120" the span covers 2..5.
                builder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FC944F")),
                    2,
                    info.num.length + 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                qunTips.text = builder
                conQun.setOnClickListener {
                    // Login is checked at tap time, not when the card is bound.
                    if (checkLogin(this)) {
                        startActivity<BrowserActivity>(
                            BrowserKeys.nameKey() to info.name,
                            BrowserKeys.urlKey() to info.url
                        )
                    }
                }
            }
        }
    }

    /**
     * Loads the stored Game for aurl and counts installed packages whose name matches its
     * packageName; any match shows "打开" and sets canOpen. refreshDownloadButton runs afterwards,
     * so for system_type "1" with a URL its own install check overwrites canOpen and the label.
     * The click handler set here replaces any earlier one: each tap calls FavoriteApi.addFavorite,
     * marks the favorite on success, and opens the web download link for gid.
     */
    fun initDownloadState() {
        runCatching {
            game = LitePal.where("aurl = ?", gameDetail.aurl).findFirst(Game::class.java)
        }
        if (game.isSaved) {
            var result = 0
            val listPackageInfo =
                packageManager.getInstalledPackages(0)
            for (packageInfo in listPackageInfo) {
                if (packageInfo.packageName == game.packageName) {
                    result++
                }
            }
            when (result) {
                0 -> {
                    canOpen = false
                }
                else -> {
                    download.setCurrentText("打开")
                    canOpen = true
                }
            }
            DownTask.getTaskByUrl(gameDetail.aurl)
            when (DownTask.checkStatus(gameDetail.aurl)) {
                -1 -> {
                }
                0 -> {}
                1 -> {
                }
                2 -> {
                    LiveEventBus.get<Map<String, Game>>("GAMETASK")
                        .observe(this, Observer<Map<String, Game>> {})
                }
            }
        } else {
            canOpen = false

        }
        refreshDownloadButton()
        download.setOnClickListener {
            FavoriteApi.addFavorite(gid!!, 0,
                object : GiftCodeView {


                    override fun onError(error: String) {
                    }

                    override fun onSuccess(bean: Any) {
                        updateFavoriteIcon(true)
                        this@GMGameDetailActivity2.isFavorite = true
                        gameDetail.shoucang_id = bean.toString()
                    }

                })
            openDownloadLink(gid!!)
        }
    }

    /**
     * Registers the progress observer, bound to this activity's lifecycle, before fetching the
     * detail. Only the map entry for the current aurl updates the button, so until the detail
     * loads the lookup uses the placeholder's aurl.
     */
    fun bindTopDetailObserver() {
        LiveEventBus.get<Map<String, DownTaskBean>>("GAMETASK")
            .observe(this, Observer<Map<String, DownTaskBean>> { v ->
                val task = v[gameDetail.aurl]
                task?.let {
                    // State 0 shows the download label. State 1 shows progress built from the
                    // Float, such as "下载中42.0%". State 2 shows waiting and state 3 shows install.
                    // Any other state leaves the button unchanged.
                    when (it.state) {
                        0 -> {
                            download.update("下载", it.process)

                        }
                        1 -> {
                            download.update("下载中${it.process}%", it.process)
                            download.setState(AnimDownloadProgressButton.Status.downloading())
                        }
                        2 -> {
                            download.update("等待中", it.process)
                        }

                        3 -> {
                            download.update("安装", it.process)

                            download.setState(AnimDownloadProgressButton.Status.install())

                        }

                    }
                }
            })
        // The callback runs with the fetched GameTopDetail as its receiver, so bare names like
        // zhekou, paihang and shoucang read the new detail. gameDetail is swapped first so that
        // bindGameInfo and the download methods see the new data.
        GameApi.loadTopDetail(gid) {
            gameDetail = this

            // Appends 折 when it is missing, so "8" shows as "8折" and "8折" stays as it is. Any
            // value containing "10", such as "10折", hides the badge.
            if (zhekou.isNullOrEmpty()) {
                tv_zhekou.visibility(false)
            } else {
                if (!zhekou.contains("折")) {
                    tv_zhekou.text = zhekou + "折"
                } else {
                    tv_zhekou.text = zhekou
                }
                tv_zhekou.visibility(true)
                if (zhekou.contains("10")) {
                    tv_zhekou.visibility(false)
                }
            }

            if (paihang.isNullOrEmpty()) {
                tv_paiming.visibility(false)
            } else {
                tv_paiming.visibility(true)
                tv_paiming.text = "TOP:" + paihang
            }

            bindGameInfo()

            // Any shoucang value other than "0" counts as favorited.
            updateFavoriteIcon(shoucang != "0")
            isFavorite = shoucang != "0"


            tv_shoucang.setOnClickListener {
                if (checkLogin(this@GMGameDetailActivity2)) {
                    toggleFavorite()
                }
            }

            refreshDownloadButton()
            initDownloadState()
            // Gift and coupon pages load a signed web URL built at tap time. The sign is getSign
            // over the uid followed by the timestamp, the ac value selects the list, and the
            // second argument is 1 for gifts and 2 for coupons.
            conLiBao.setOnClickListener {
                if (checkLogin(this@GMGameDetailActivity2)) {
                    val time = getTimestamp()
                    val sign = getSign(UserSession.getUid() + time)
                    val webUrl = ServerConfig.baseUrl() + "/?ct=app2021&ac=lb_list&uid=" + UserSession.getUid() +
                            "&t=" + time + "&sign=" + sign + "&gid=" + gid + "&member_id=" + UserSession.getMemberId()
                    GiftOCouponRecordActivity.start(this@GMGameDetailActivity2, 1, webUrl, gid!!)
                }
            }

            conQuan.setOnClickListener {
                if (checkLogin(this@GMGameDetailActivity2)) {
                    val time = getTimestamp()
                    val sign = getSign(UserSession.getUid() + time)
                    val webUrl =
                        ServerConfig.baseUrl() + "/?ct=app2021&ac=coupon1&uid=" + UserSession.getUid() +
                                "&t=" + time + "&sign=" + sign + "&gid=" + gid + "&member_id=" + UserSession.getMemberId()
                    GiftOCouponRecordActivity.start(this@GMGameDetailActivity2, 2, webUrl, gid!!)
                }
            }
        }
    }

    /**
     * Removal sends the shoucang_id taken from the detail or from the last successful add. Adding
     * is skipped entirely when gid is null, and on that path the icon and flag change only in
     * onSuccess.
     */
    fun toggleFavorite() {
        if (checkLogin(this)) {//已经登录
            if (isFavorite) {
                FavoriteApi.removeFavorite(gameDetail.shoucang_id, 0,
                    object : GiftCodeView {
                        override fun onError(error: String) {
                            Toast.makeText(this@GMGameDetailActivity2, error, Toast.LENGTH_SHORT)
                                .show()
                        }

                        override fun onFinish() {
                            updateFavoriteIcon(false)
                            this@GMGameDetailActivity2.isFavorite = false
                        }
                    })
            } else {
                gid?.let {
                    FavoriteApi.addFavorite(it, 0,
                        object : GiftCodeView {


                            override fun onError(error: String) {
                                Toast.makeText(this@GMGameDetailActivity2, error, Toast.LENGTH_SHORT)
                                    .show()
                            }

                            override fun onSuccess(bean: Any) {
                                updateFavoriteIcon(true)
                                this@GMGameDetailActivity2.isFavorite = true
                                // The returned bean's string form is kept as shoucang_id for a
                                // later remove.
                                gameDetail.shoucang_id = bean.toString()
                            }

                        })
                }
            }
        }
    }

    /**
     * Builds pages only from tabs whose status is true. Types 0 to 3 each add one fragment and
     * their IndexTop at the same position, keeping fragments and beans index-aligned for the
     * adapter. Type 4 adds no page; it records the community id and shows the shequ button, and
     * unknown types are dropped. For enabled types [0, 4, 1, 2] the pages are detail, comment and
     * server, and the button shows.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun loadTabs() {

        val fragments = ArrayList<Fragment>()
        CommunityApi.loadTabs(gid) {


            val beans = ArrayList<IndexTop>()
            var isHasShequ = false
            forEach { top ->
                if (top.status) {
                    when (top.type) {
                        0 -> {
                            fragments.add(GameDetailFragment())
                            beans.add(top)
                        }
                        1 -> {
                            fragments.add(CommentFragment())
                            beans.add(top)
                        }
                        2 -> {
                            fragments.add(GameServerFragment())
                            beans.add(top)
                        }
                        3 -> {
                            fragments.add(GameDealFragment())
                            beans.add(top)
                        }
                        4 -> {
                            communityId = top.id.toString()
                            isHasShequ = true
                        }
                    }


                }
            }

            shequ.visibility(isHasShequ)

            viewpager.adapter =
                GameDetailPagerAdapter(supportFragmentManager, fragments, beans)
            tab.setupWithViewPager(viewpager)
            viewpager.currentItem = 0
        }
        // Bound right away, before the tabs arrive, so an early tap passes an empty communityId.
        shequ.setOnClickListener {
            CommunityActivity.start(this, communityId)
        }
    }

    /**
     * Fills the header from gameDetail. It runs after each fetch, so the tag row is cleared before
     * tags are added again.
     */
    fun bindGameInfo() {
        Glide.with(this).load(gameDetail.icon).into(img_gameIcon)
        tv_gameName.text = gameDetail.name

        if (gameDetail.system_type == "2") {
            tv_tip.text = "类型: H5游戏 | " + gameDetail.type
        } else {
            // Non-H5 games show their size with an M suffix; H5 games show a type label in its
            // place.
            tv_tip.text = "大小: " + gameDetail.size + "M | " + gameDetail.type
        }
        setScoreText(gameDetail.point)
        val point = gameDetail.point
        // A non-empty point must parse as a float, or toFloat throws.
        if (!point.isNullOrEmpty()) {
            rbStar.rating = point.toFloat()
        }


        // Shows the first server entry's time and name. An empty or missing list falls back to
        // servers.message. Tapping the line jumps to page 2.
        gameDetail.servers?.let { servers ->

            servers.data?.let {
                if (it.isNotEmpty()) {
                    val data = it[0]
                    setOpenServerText("${data.create_time} ${data.server_name}")
                } else {
                    setOpenServerText(servers.message)
                }
            } ?: setOpenServerText(servers.message)

        }
        news_title.setOnClickListener {
            selectPage(2)
        }

        // The literal string "null" is treated like a missing value, so the range appears only
        // when both ends hold real values.
        if (gameDetail.small_coupon.isNullOrEmpty() || gameDetail.max_coupon.isNullOrEmpty() || gameDetail.small_coupon == "null" || gameDetail.max_coupon == "null"
        ) {
            tv_quan_detail.text = "领取优惠券"
        } else {
            tv_quan_detail.text =
                "领取${gameDetail.small_coupon}～${gameDetail.max_coupon}优惠券"
        }
        if (gameDetail.lb_num.equals("0")) {
            tv_gift_num.visibility = View.GONE
        }

        if (gameDetail.coupon_num.equals("0")) {
            tv_quan_tips.visibility = View.GONE
        }

        tv_gift_num.text = gameDetail.lb_num
        tv_quan_tips.text = gameDetail.coupon_num

        if (gameDetail.biaoqian.isNullOrEmpty()) {
            bq.visibility(false)
        } else {
            bq.removeAllViews()
            // Tag colors follow position: first orange, second yellow, third green, and the rest
            // orange again. Margins use a raw 10px while padding uses 4dp.
            gameDetail.biaoqian.forEachIndexed { index, s ->
                val view = TextView(this)
                view.setPadding(dip(4), 0, dip(4), 0)
                view.gravity = Gravity.CENTER
                view.textSize = 12f
                view.text = s
                val textParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                textParams.setMargins(0, 0, 10, 0)
                view.layoutParams = textParams
                when (index) {
                    0 -> {
                        view.background = resources.getDrawable(R.drawable.bg_border_radius_orange_3dp)
                        view.textColor = resources.getColor(R.color.orange)
                    }
                    1 -> {
                        view.background = resources.getDrawable(R.drawable.bg_border_radius_yellow_3dp)
                        view.textColor = resources.getColor(R.color.yellow)
                    }
                    2 -> {
                        view.background = resources.getDrawable(R.drawable.bg_border_radius_green_3dp)
                        view.textColor = resources.getColor(R.color.green_bg)
                    }
                    else -> {
                        view.background = resources.getDrawable(R.drawable.bg_border_radius_orange_3dp)
                        view.textColor = resources.getColor(R.color.orange)
                    }
                }
                bq.addView(view)
            }
        }

    }

    /**
     * Must run before bindTopDetailObserver, because it sets gid from the intent. It also wires
     * the click handlers that don't depend on the detail and starts loadTabs.
     */
    fun initViews() {
        gid = intent.getStringExtra("gid")
        if (gmType.isNotNullOrEmpty) {
            enterTheBackend.visibility = View.VISIBLE
        } else {
            enterTheBackend.visibility = View.GONE
        }
        closeImg.setOnClickListener {
            finish()
        }
        // Creates a new popup with share and download-list entries on every tap. It is sized 130
        // by 107dp, anchored under titleMore, and closes on outside touches.
        titleMore.setOnClickListener {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val popupView = inflater.inflate(R.layout.pop_game, null)
            val tvShare = popupView.findViewById<TextView>(R.id.tv_share)
            val tvDown = popupView.findViewById<TextView>(R.id.tv_down)
            tvShare.setOnClickListener {
                share()
            }
            tvDown.setOnClickListener {
                startActivity<DownActivity>()
            }
            popupView.isFocusable = true
            popupView.isFocusableInTouchMode = true

            val popupWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            popupWindow.width = dip(130)
            popupWindow.height = dip(107)
            popupWindow.isOutsideTouchable = true
            popupWindow.showAsDropDown(this@GMGameDetailActivity2.titleMore)
            popupWindow.setBackgroundDrawable(this@GMGameDetailActivity2.resources.getDrawable(R.color.red))
        }

        tv_pinglun.setOnClickListener {
            if (checkLogin(this)) {
                GameCommentActivity.start(this, gid!!, null, null, 0, null)
            }
        }
        loadTabs()

        enterTheBackend.setOnClickListener {
            GameBackGroundActivity.start(this, gid!!)
        }
    }

    /**
     * Returns a Float, so the result is the nearest float to the two-decimal value.
     */
    fun roundProgress(progress: Float): Float {
        // Going through toString keeps the decimal form of the float, so 12.345f becomes 12.35.
        val bg = BigDecimal(progress.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
        return bg.toFloat()
    }

    /**
     * The activity finishes only when d_2.E(this) is false; otherwise the press goes to d_2.B.
     */
    override fun onBackPressed() {
        if (d_2.E(this)) {
            d_2.B(this)
        } else {
            finish()
        }
    }
    /**
     * The content view is set first so the synthetic views exist. The toolbar is padded down by
     * the status bar height, and topbg by the status bar height plus 45dp.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_detail2)
        StatusBarUtil.setTranslucentStatus(this,true)

        StatusBarUtil.setPadding(toolbar,0,StatusBarUtil.getStatusBarHeight(this),0,0)
        StatusBarUtil.setPadding(topbg,0,StatusBarUtil.getStatusBarHeight(this)+dip(45),0,0)
        // This is the base header height; loadGroupInfo enlarges it when group info arrives.
        LayoutUtil.setHeight(appbar,dip(270)+StatusBarUtil.getStatusBarHeight(this))

        // initViews must come first, because the detail fetch in bindTopDetailObserver uses the
        // gid it sets.
        initViews()
        bindTopDetailObserver()

    }





    override fun onPause() {
        super.onPause()
        d_2.F()
    }

    /**
     * Also runs right after onCreate, so the first refreshDownloadButton sees the placeholder
     * detail. It repeats on each return, so an install finished elsewhere changes the label, and
     * group info is fetched again.
     */
    override fun onResume() {
        super.onResume()
        refreshDownloadButton()
        loadGroupInfo()
    }


    /**
     * Only the top drawable changes. The parameter shadows the field, so this method never updates
     * isFavorite itself.
     */
    fun updateFavoriteIcon(isFavorite: Boolean) {
        if (!isFavorite) {
            tv_shoucang.setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.drawable.ic_game_noshoucang),
                null,
                null
            )
        } else {
            tv_shoucang.setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.drawable.ic_game_shoucang),
                null,
                null
            )
        }
    }


}
