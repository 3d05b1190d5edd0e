package com.tellerel.core.pager.weal.gift

import android.content.Context
import android.content.Intent
import com.elvonex.core.common.BrowserKeys
import com.tellerel.core.activities.BrowserActivity

/**
 * A game's gift list (mode 1) or coupons (mode 2), on the signed page the caller built.
 */
class GiftOCouponRecordActivity : BrowserActivity() {
    companion object {
        fun start(context: Context, mode: Int, url: String, gid: String) {
            context.startActivity(
                Intent(context, GiftOCouponRecordActivity::class.java)
                    .putExtra(BrowserKeys.titleKey(), if (mode == 1) "礼包" else "优惠券")
                    .putExtra(BrowserKeys.urlKey(), url)
                    .putExtra("gid", gid)
            )
        }
    }
}
