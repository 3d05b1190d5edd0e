/*
 * Buys goods for a game role by posting a signed form, suspending until the reply is parsed into a
 * DelResult that is handed to the callback.
 */
package com.elvonex.core.api

import com.elvonex.core.MessageUtil
import com.elvonex.core.beans.DelResult
import com.elvonex.core.config.GlobalConsts
import com.elvonex.core.config.UserSession
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun buyGoods(shouyouId:String,role:String,regionId:String,goodsId:String,goodsNum:String,callback: (DelResult) -> Unit){
    // The sign covers only the uid, while t carries the current time as its own field; req_type is
    // always sent as 2.
    RxHttp.postForm(GlobalConsts.buyGoodsUrl())
        .add("uid", UserSession.getUid())
        .add("shouyou_id",shouyouId)
        .add("role",role)
        .add("region_id",regionId)
        .add("goods_id",goodsId)
        .add("goods_num",goodsNum)
        .add("req_type","2")
        .add("t", MessageUtil.getTime())
        .add("sign", MessageUtil.httpSign(UserSession.getUid()))
        .toParser(GoodsBuyResultType())
        .awaitResult<DelResult> {
            callback(it)
        }
}
