/*
 * Browser screen for one game's community. start() puts the id in the extras, and pageUrl() builds
 * the server address from it.
 */
package com.tellerel.core.pager.weal.community

import android.content.Context
import android.content.Intent
import com.elvonex.core.config.ServerConfig
import com.tellerel.core.activities.BrowserActivity

/**
 * A game's community page.
 */
class CommunityActivity : BrowserActivity() {

    /**
     * Without an id extra, the template writes null into the id parameter.
     */
    override fun pageUrl() = "${ServerConfig.baseUrl()}/?ct=app2021&ac=community&id=${intent.getStringExtra("id")}"

    companion object {
        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, CommunityActivity::class.java).putExtra("id", id))
        }
    }
}
