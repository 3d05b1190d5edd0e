// Stand-in for the UMeng share SDK: a share that cannot go out here, so it reports a cancel.
package com.umeng.socialize

import android.app.Activity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig

/** Collects the share; [open] shows no board and reports onCancel for the first platform. */
class ShareAction(private val activity: Activity) {
    private var platforms: List<SHARE_MEDIA> = emptyList()
    private var listener: UMShareListener? = null

    fun withMedia(web: UMWeb): ShareAction = this

    fun setDisplayList(vararg list: SHARE_MEDIA): ShareAction {
        platforms = list.toList()
        return this
    }

    fun setCallback(listener: UMShareListener): ShareAction {
        this.listener = listener
        return this
    }

    fun open(config: ShareBoardConfig) {
        val l = listener ?: return
        val first = platforms.firstOrNull() ?: return
        activity.runOnUiThread { l.onCancel(first) }
    }
}
