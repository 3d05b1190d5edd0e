/*
 * Checks an item's comment status for the current member, toasts the server message and reports
 * success as a boolean.
 */
package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.Code
import com.elvonex.core.config.GlobalConsts
import com.elvonex.core.config.UserSession
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun getPingLun(id: String, time: String, callback: (Boolean) -> Unit) {
    // The caller's time is both sent as t and appended to the uid to build the sign, so the two
    // always come from one value.
    RxHttp.get(GlobalConsts.pinglunStatusUrl())
        .add("uid", UserSession.getUid())
        .add("id", id)
        .add("member_id", UserSession.getMemberId())
        .add("t", time)
        .add("sign", MessageUtil.httpSign(UserSession.getUid() + time))
        .toParser(PingResultType())
        .awaitResult<Code<String?>> {
            MessageUtil.toast(it.message)
            if (it.code == 1) {
                callback(true)
            } else {
                callback(false)
            }
        }
        .onFailure {
            // Request or parse failures report false without any toast.
            callback(false)
        }
}
