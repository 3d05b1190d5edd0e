/*
 * Deletes a GM VIP entry by posting its id and a code with the uid, time and uid-based sign, then
 * passes the parsed DelResult to the callback.
 */
package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.DelResult
import com.elvonex.core.config.GlobalConsts
import com.elvonex.core.config.UserSession
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun deleteGmVip(gmVipId:String,code:String,callback: (DelResult) -> Unit){
    RxHttp.postForm(GlobalConsts.deleteGmVipUrl())
        .add("uid", UserSession.getUid())
        .add("gm_vip_id",gmVipId)
        .add("code",code)
        .add("t", MessageUtil.getTime())
        .add("sign", MessageUtil.httpSign(UserSession.getUid()))
        .toParser(GmVipDelResultType())
        .awaitResult<DelResult> {
            // Reached only when both the request and the parsing succeed.
            callback(it)
        }
}
