/*
 * Fetches the signed-in user's profile with a signed GET and reports it to a GiftCodeView.
 */
package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.UserInfo
import com.elvonex.core.config.GlobalConsts
import com.elvonex.core.config.UserSession
import com.elvonex.core.listeners.GiftCodeView
import com.rxlife.coroutine.RxLifeScope
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

object UserApi {
    /**
     * Hands the signed-in user's UserInfo to onSuccess; a refused or failed request reaches onError.
     */
    fun getUserInfo(view: GiftCodeView) {
        // Read once, so the t parameter and the signed text uid + t use the same value.
        val time = MessageUtil.timestamp()
        RxLifeScope().launch {
            RxHttp.get(GlobalConsts.userInfoUrl())
                .add("uid", UserSession.getUid())
                .add("member_id", UserSession.getMemberId())
                .add("t", time)
                .add("sign", MessageUtil.httpSign(UserSession.getUid() + time))
                .toClass<Code<UserInfo>>()
                .awaitResult {
                    val user = it.data
                    // Code 1 with no data counts as an error, so onSuccess never gets null.
                    if (it.code == 1 && user != null) view.onSuccess(user) else view.onError(it.message)
                }.onFailure {
                    // A transport or parse failure carries no server text; a null message becomes
                    // empty.
                    view.onError(it.message.orEmpty())
                }
        }
    }
}
