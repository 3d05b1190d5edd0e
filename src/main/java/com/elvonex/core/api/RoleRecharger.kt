package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.DelResult
import com.elvonex.core.config.GlobalConsts
import com.elvonex.core.config.UserSession
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Recharges a role like buyGoods sends an item: a form post whose sign covers only the uid; the
 * parsed DelResult goes to the callback as is.
 */
suspend fun rechargeRole(shouyouId: String, role: String, regionId: String, money: String, callback: (DelResult) -> Unit) {
    RxHttp.postForm(GlobalConsts.rechargeUrl())
        .add("uid", UserSession.getUid())
        .add("shouyou_id", shouyouId)
        .add("role", role)
        .add("region_id", regionId)
        .add("money", money)
        .add("t", MessageUtil.getTime())
        .add("sign", MessageUtil.httpSign(UserSession.getUid()))
        .toParser(GoodsBuyResultType())
        .awaitResult<DelResult> {
            callback(it)
        }
}
