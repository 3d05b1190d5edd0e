/*
 * Shows two tabs of bound-game lists, one per package type (1 and 2), plus three counters read
 * from the current user's info. Two buttons each open a code-entry popup tagged with the matching
 * type string, and the entered code is sent for redemption. A reply with status 1 reloads the user
 * info so the counters update. The first fetch runs only after initViews, because refreshUserInfo
 * writes into views that must already exist.
 */
package com.tellerel.core.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elvonex.core.MessageUtil
import com.elvonex.core.api.GameApi
import com.elvonex.core.api.UserApi
import com.elvonex.core.base.activity.BaseActivity
import com.elvonex.core.beans.UserInfo
import com.elvonex.core.listeners.GiftCodeView
import com.elvonex.core.ui.base.BaseFragment
import com.hjq.shape.view.ShapeTextView
import com.tellerel.core.R
import com.tellerel.core.adapters.TabPagerAdapter
import com.tellerel.core.fragment.BindGameListFragment
import com.tellerel.core.popup.CDKPopupWindow
import com.lxj.xpopup.XPopup
import com.makeramen.roundedimageview.RoundedImageView

class BackgroundActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BackgroundActivity::class.java))
        }
    }

    private var pagerAdapter: TabPagerAdapter<BaseFragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_background)
        initViews()
        loadUserInfo()
    }

    private fun loadUserInfo() {
        this.refreshUserInfo()
    }

    private fun initViews() {
        setTitle("游戏管理")

        val adapter = TabPagerAdapter<BaseFragment>(this)
        adapter.addFragment(BindGameListFragment.newInstance(1), "普通包站")
        adapter.addFragment(BindGameListFragment.newInstance(2), "稀有包站")
        // The adapter is attached before setupWithViewPager so the tab layout has pages to mirror.
        findViewById<ViewPager>(R.id.viewPagerBackGround).adapter = adapter
        findViewById<TabLayout>(R.id.tabLayoutBackGround)
            .setupWithViewPager(findViewById<ViewPager>(R.id.viewPagerBackGround))
        pagerAdapter = adapter

        findViewById<ShapeTextView>(R.id.tvPtQx).setOnClickListener {
            // The button types "1" and "2" line up with the fragment types 1 and 2 created above.
            showPopup("1")
        }

        findViewById<ShapeTextView>(R.id.tvXyQx).setOnClickListener {
            showPopup("2")
        }

    }

    // Asks for a code and submits it for the given package type
    private fun showPopup(type: String) {
        XPopup.Builder(this)
            .asCustom(CDKPopupWindow(this) { submitRequest(type, it.toString()) })
            .show()
    }

    private fun submitRequest(type: String, code: String) {
        GameApi.redeemVipCode(type, code) {
            // Inside this lambda, this is the reply object, so code is its status and not the
            // entered code. Status 1 reloads the counters, and the message is toasted in every
            // case.
            if (this.code == 1) {
                refreshUserInfo()
            }
            MessageUtil.toast(this.msg)
        }
    }

    fun refreshUserInfo() {
        UserApi.getUserInfo(object : GiftCodeView {
            override fun onSuccess(user: Any) {
                // The cast throws if the callback delivers anything other than UserInfo.
                user as UserInfo
                findViewById<TextView>(R.id.tvPtCs).text =
                    "普通包站会员重绑次数：${user.gm_unbind_num}"
                findViewById<TextView>(R.id.tvXyCs).text =
                    "稀有包站会员重绑次数：${user.xiyou_unbind_num}"
                findViewById<TextView>(R.id.tvXyCs1).text =
                    "肝帝一级权限绑定次数：${user.gm_vip1}"
            }

            override fun onError(error: String) {
                // On failure the counters keep their previous text, and only the icon is reset.
                findViewById<RoundedImageView>(R.id.icon).setImageResource(R.drawable.logo_new)
            }
        })
    }


}
