/*
 * Publishes a comment with content, video, images, point, pid and ppid through a signed GET, then
 * reports success to the callback and may close the given activity.
 */
package com.elvonex.core.api

import android.app.Activity
import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.Code
import com.elvonex.core.config.GlobalConsts
import com.elvonex.core.config.UserSession
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun publishComment(
    time: String,
    id:String,
    content:String,
    video:String,
    images:ArrayList<String>,
    point:String,
    pid:String,
    ppid:String,
    callback:(Boolean) ->Unit,
    finishMode:Int?,
    activity: Activity
) {
    // The caller's time is both t and the suffix of the signed string, so both carry the same
    // value.
    RxHttp.get(GlobalConsts.publishCommentUrl())
        .add("uid", UserSession.getUid())
        .add("t", time)
        .add("sign", MessageUtil.httpSign(UserSession.getUid() + time))
        .add("id",id)
        .add("content",content)
        .add("member_id", UserSession.getMemberId())
        .add("video",video)
        .add("images",images)
        .add("point",point)
        .add("pid",pid)
        .add("ppid",ppid)
        .toParser(PublishResultType())
        .awaitResult<Code<String?>> {
            if (it.code == 1){
                MessageUtil.toast(it.message)
                callback(true)

                // finishMode 0 and 1 both finish the activity after the callback has run; null or
                // any other value leaves it open.
                if (finishMode != null && finishMode == 0){
                    activity.finish()
                } else if (finishMode != null && finishMode == 1){
                    activity.finish()
                }
            } else {
                callback(false)
                MessageUtil.toast(it.message)
            }
        }
        .onFailure {
            // Request or parse failures toast a fixed message instead of a server one.
            callback(false)
            MessageUtil.toast("发表评论失败")
        }
}
