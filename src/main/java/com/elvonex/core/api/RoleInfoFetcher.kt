package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.DelResult
import com.elvonex.core.config.GlobalConsts
import com.elvonex.core.config.UserSession
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Opens a role in the game's back end. The reply message is shown here, then handed to the callback.
 */
suspend fun fetchRoleInfo(role: String, shouyouId: String, callback: (String) -> Unit) {
    RxHttp.postForm(GlobalConsts.roleInfoUrl())
        .add("uid", UserSession.getUid())
        .add("shouyou_id", shouyouId)
        .add("role", role)
        .add("t", MessageUtil.getTime())
        .add("sign", MessageUtil.httpSign(UserSession.getUid()))
        .toParser(DelResultType())
        .awaitResult<DelResult> {
            MessageUtil.toast(it.msg)
            callback(it.msg)
        }
}
