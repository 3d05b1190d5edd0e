package com.tellerel.core.pager.weal.vip

import com.elvonex.core.config.ServerConfig
import com.tellerel.core.activities.BrowserActivity

/**
 * The 会员特权 page, opened from the launcher shortcut.
 */
class VipCentreActivity : BrowserActivity() {
    override fun pageUrl() = "${ServerConfig.baseUrl()}/?ct=app2021&ac=vip"
}
